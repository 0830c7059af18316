/*
 * Keeps the stage names each player holds, keyed by UUID, in two static maps: playerStages, saved
 * to recipestages.dat in the world's data folder, and clientCache, filled from sync packets. init
 * must run first, since it sets saveFile, loads the file and sends every online player's stages to
 * all clients. On a ServerPlayer, addStage, removeStage and clearStages resend the map to that
 * player and rewrite the whole file; when f_46443_ is set they update clientCache instead and post
 * a StageChangedEvent. hasStage and getPlayerStages read clientCache when f_46443_ is set and
 * playerStages otherwise.
 */
package com.galrorel.recipestagesjs;

import com.galrorel.recipestagesjs.event.StageChangedEvent;
import com.galrorel.recipestagesjs.network.SyncStagesPacket;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;

public class PlayerStageManager {
    /**
     * Server copy, one mutable set per player id; loadStages replaces its contents and saveStages
     * writes all of it.
     */
    private static final Map<UUID, Set<String>> playerStages = new HashMap<>();
    /**
     * Client copy; syncStages replaces one player's set at a time.
     */
    public static final Map<UUID, Set<String>> clientCache = new HashMap<>();
    /**
     * Assigned only in init; saveStages and loadStages both read it.
     */
    private static File saveFile;

    public static void init(MinecraftServer server) {
        File dataFolder = server.m_129843_(LevelResource.f_78182_).resolve("data").toFile();
        saveFile = new File(dataFolder, "recipestages.dat");
        // Created before loading so the first save in a new world has a folder to write into.
        dataFolder.mkdirs();
        loadStages();
        // Runs after loading so clients already connected receive the loaded stages.
        syncToAllClients(server);
    }

    public static void addStage(Player player, String stageName) {
        UUID playerId = player.m_20148_();
        // Updates playerStages on either side; a name the player already holds leaves the set
        // unchanged.
        playerStages.computeIfAbsent(playerId, k -> new HashSet<>()).add(stageName);
        
        if (player instanceof ServerPlayer) {
            // Sends the whole map to this player, then rewrites the file.
            syncToClient((ServerPlayer) player);
            saveStages();
        } else if (player.m_9236_().f_46443_) {
            // hasStage reads clientCache on this side, so the change must land there too; the
            // event carries true for an addition and false in removeStage.
            clientCache.computeIfAbsent(playerId, k -> new HashSet<>()).add(stageName);
            MinecraftForge.EVENT_BUS.post(new StageChangedEvent(player, stageName, true));
        }
    }

    public static void removeStage(Player player, String stageName) {
        UUID playerId = player.m_20148_();
        // On the server, does nothing when playerStages has no entry for the player. A client may
        // only have the synced clientCache.
        if (playerStages.containsKey(playerId) || player.m_9236_().f_46443_) {
            // computeIfAbsent covers a client with no playerStages entry; removing a name that is
            // absent changes nothing.
            playerStages.computeIfAbsent(playerId, k -> new HashSet<>()).remove(stageName);
            if (player instanceof ServerPlayer) {
                syncToClient((ServerPlayer) player);
                saveStages();
            } else if (player.m_9236_().f_46443_) {
                clientCache.computeIfAbsent(playerId, k -> new HashSet<>()).remove(stageName);
                MinecraftForge.EVENT_BUS.post(new StageChangedEvent(player, stageName, false));
            }
        }
    }

    public static boolean hasStage(Player player, String stageName) {
        UUID playerId = player.m_20148_();
        if (player.m_9236_().f_46443_) {
            // Example: with clientCache holding {"iron"} for the player, "iron" gives true, "gold"
            // false, and a player with no entry gives false for any name.
            return clientCache.containsKey(playerId) && clientCache.get(playerId).contains(stageName);
        }
        return playerStages.containsKey(playerId) && playerStages.get(playerId).contains(stageName);
    }

    public static Set<String> getPlayerStages(Player player) {
        UUID playerId = player.m_20148_();
        if (player.m_9236_().f_46443_) {
            // A copy, so callers can change it without touching the map; a player with no entry
            // gets an empty set.
            return new HashSet<>(clientCache.getOrDefault(playerId, new HashSet<>()));
        }
        return new HashSet<>(playerStages.getOrDefault(playerId, new HashSet<>()));
    }

    public static void clearStages(Player player) {
        UUID playerId = player.m_20148_();
        // An empty set rather than no entry, so syncToClient tells the client the stages are gone.
        playerStages.put(playerId, new HashSet<>());
        if (player instanceof ServerPlayer) {
            syncToClient((ServerPlayer) player);
            saveStages();
        } else if (player.m_9236_().f_46443_) {
            // Removes the entry instead of emptying it; hasStage treats both as no stages. The
            // event carries an empty stage name.
            clientCache.remove(playerId);
            MinecraftForge.EVENT_BUS.post(new StageChangedEvent(player, "", false));
        }
    }

    public static void syncToClient(ServerPlayer player) {
        // Sends one SyncStagesPacket per entry in playerStages, all to this one player; with three
        // tracked players that is three packets.
        for (Map.Entry<UUID, Set<String>> entry : playerStages.entrySet()) {
            RecipeStages.NETWORK.send(PacketDistributor.PLAYER.with(() -> player), 
                new SyncStagesPacket(entry.getKey(), entry.getValue()));
        }
    }

    public static void syncStages(UUID playerId, Set<String> stages) {
        clientCache.put(playerId, new HashSet<>(stages));
        // The event is posted only when the client instance and its f_91074_ are present, and is
        // queued through execute with an empty stage name.
        if (Minecraft.m_91087_() != null && Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().execute(() -> {
                MinecraftForge.EVENT_BUS.post(
                    new StageChangedEvent(Minecraft.m_91087_().f_91074_, "", true)
                );
            });
        }
    }

    /**
     * Drops the client's cached entry only. The server keeps the player's stages, and nothing is
     * saved here.
     */
    public static void onPlayerLogout(Player player) {
        if (player.m_9236_().f_46443_) {
            clientCache.remove(player.m_20148_());
        }
    }

    private static void saveStages() {
        try {
            // Builds {Players: {uuid string: [stage, ...]}} from every entry on each call, so the
            // file is rewritten in full.
            CompoundTag root = new CompoundTag();
            CompoundTag playersTag = new CompoundTag();

            for (Map.Entry<UUID, Set<String>> entry : playerStages.entrySet()) {
                ListTag stagesList = new ListTag();
                for (String stage : entry.getValue()) {
                    stagesList.add(StringTag.m_129297_(stage));
                }
                playersTag.m_128365_(entry.getKey().toString(), stagesList);
            }

            root.m_128365_("Players", playersTag);
            NbtIo.m_128955_(root, saveFile);
        } catch (IOException e) {
            RecipeStages.LOGGER.error("Failed to save stages: " + e.getMessage());
        }
    }

    private static void loadStages() {
        // A world without a file starts with no stages, not with those of the last world loaded.
        if (!saveFile.exists()) {
            playerStages.clear();
            return;
        }

        try {
            CompoundTag root = NbtIo.m_128953_(saveFile);
            if (root == null) return;

            CompoundTag playersTag = root.m_128469_("Players");
            // Cleared only after a successful read, so a read failure keeps what the map held.
            playerStages.clear();

            for (String uuidStr : playersTag.m_128431_()) {
                UUID uuid = UUID.fromString(uuidStr);
                // 8 is the NBT string tag type
                ListTag stagesList = playersTag.m_128437_(uuidStr, 8);
                Set<String> stages = new HashSet<>();

                for (int i = 0; i < stagesList.size(); i++) {
                    stages.add(stagesList.m_128778_(i));
                }

                playerStages.put(uuid, stages);
            }
        } catch (IOException e) {
            RecipeStages.LOGGER.error("Failed to load stages: " + e.getMessage());
        }
    }

    public static void syncToAllClients(MinecraftServer server) {
        // With N players online, every client receives N packets, one per player's stages.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            RecipeStages.NETWORK.send(PacketDistributor.ALL.noArg(), 
                new SyncStagesPacket(player.m_20148_(), getPlayerStages(player)));
        }
    }

    public static void clearClientCache() {
        clientCache.clear();
    }
}
