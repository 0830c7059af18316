// Stand-in for Minecraft's ServerPlayer (not served here).
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, Level level, String name) {
        super(level, name);
        this.server = server;
    }

    public MinecraftServer m_20194_() {
        return server;
    }
}
