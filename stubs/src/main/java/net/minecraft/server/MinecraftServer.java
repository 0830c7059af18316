// Stand-in for Minecraft's MinecraftServer (not served here): a world folder, its players and scoreboard.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.scores.Scoreboard;

import java.nio.file.Path;

public class MinecraftServer {
    private final Path worldFolder;
    private final PlayerList playerList = new PlayerList();
    private final Scoreboard scoreboard = new Scoreboard();

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    public Path m_129843_(LevelResource resource) {
        return worldFolder.resolve(resource.getId()).normalize();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public Scoreboard m_129896_() {
        return scoreboard;
    }

    // The host runs everything on one thread, which is the server thread.
    public void m_18709_(Runnable task) {
        task.run();
    }
}
