// Stand-in for Minecraft's Player (not served here): an offline-mode player, its UUID made from its name.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Player {
    public AbstractContainerMenu f_36096_;
    private final Level level;
    private final String name;

    public Player(Level level, String name) {
        this.level = level;
        this.name = name;
    }

    public UUID m_20148_() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Level m_9236_() {
        return level;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }
}
