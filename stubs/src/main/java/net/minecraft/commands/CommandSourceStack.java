// Stand-in for Minecraft's CommandSourceStack (not served here): who runs a command, and where its feedback goes.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final Consumer<String> output;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel, Consumer<String> output) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer m_230896_() {
        return player;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        output.accept(message.get().getString());
    }

    public void m_81352_(Component message) {
        output.accept("error: " + message.getString());
    }
}
