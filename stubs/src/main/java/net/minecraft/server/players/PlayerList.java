// Stand-in for Minecraft's PlayerList (not served here): the online players.
package net.minecraft.server.players;

import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public ServerPlayer m_11255_(String name) {
        return players.stream().filter(player -> player.m_7755_().getString().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
