// Stand-in for Minecraft's client (not served here): the local player, its level and font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;
    public Player f_91074_;
    public ClientLevel f_91073_;
    public final Font f_91062_ = new Font();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    // The host runs everything on one thread, which is also the render thread.
    public void execute(Runnable task) {
        task.run();
    }
}
