/*
 * Sends one player's UUID and the set of stage names they hold, and on the client hands both to
 * PlayerStageManager.syncStages. encode writes the UUID, an int count, then each stage string;
 * decode reads the same sequence back into a new HashSet.
 */
package com.galrorel.recipestagesjs.network;

import com.galrorel.recipestagesjs.PlayerStageManager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncStagesPacket {
    private final UUID playerId;
    private final Set<String> stages;

    public SyncStagesPacket(UUID playerId, Set<String> stages) {
        this.playerId = playerId;
        this.stages = stages;
    }

    public static void encode(SyncStagesPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId);
        buffer.writeInt(packet.stages.size());
        packet.stages.forEach(buffer::m_130070_);
    }

    public static SyncStagesPacket decode(FriendlyByteBuf buffer) {
        UUID playerId = buffer.m_130259_();
        int size = buffer.readInt();
        Set<String> stages = new HashSet<>();
        // The loop runs size times; with a zero count the set stays empty and syncStages receives
        // an empty set.
        for (int i = 0; i < size; i++) {
            stages.add(buffer.m_130277_());
        }
        return new SyncStagesPacket(playerId, stages);
    }

    public static void handle(SyncStagesPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Only handle on client side
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                PlayerStageManager.syncStages(packet.playerId, packet.stages);
            });
        });
        // This is set outside the queued task, so the packet counts as handled as soon as this
        // method returns.
        ctx.get().setPacketHandled(true);
    }
}
