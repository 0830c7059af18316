package com.galrorel.recipestagesjs.event;

import com.galrorel.recipestagesjs.PlayerStageManager;
import com.galrorel.recipestagesjs.RecipeStageManager;
import com.galrorel.recipestagesjs.RecipeStages;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Forge registers this class on its event bus, so server and client login and logout hooks all run
 * from here; the client ones from ClientEvents.
 */
@Mod.EventBusSubscriber
public class PlayerEventHandler {
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players have stages to sync. Any other player instance is ignored.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // The sync is handed to m_18709_ instead of being called directly inside the login
            // event. The staged recipes, items and descriptions follow the stages.
            serverPlayer.m_20194_().m_18709_(() -> {
                PlayerStageManager.syncToClient(serverPlayer);
                RecipeStages.NETWORK.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                    RecipeStageManager.createSyncPacket());
            });
        }
    }
    
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerStageManager.onPlayerLogout(event.getEntity());
    }

    // Only a client registers these, as a dedicated server has no client classes to load.
    @Mod.EventBusSubscriber(value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onClientLoggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
            PlayerStageManager.clearClientCache();
        }

        /**
         * The cache is cleared on login as well as logout, so a new session never starts with stages
         * left over from a previous server.
         */
        @SubscribeEvent
        public static void onClientLoggedIn(ClientPlayerNetworkEvent.LoggingIn event) {
            PlayerStageManager.clearClientCache();
        }
    }
}
