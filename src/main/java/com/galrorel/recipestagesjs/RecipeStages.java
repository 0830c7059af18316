/*
 * Mod entry point: the constructor adds command and server-start listeners to the Forge bus and
 * registers the two play-to-client messages on NETWORK. When the server starts,
 * PlayerStageManager.init loads the saved stages and syncs them, and command registration hands
 * the dispatcher to StageCommand.
 */
package com.galrorel.recipestagesjs;

import com.galrorel.recipestagesjs.command.StageCommand;
import com.galrorel.recipestagesjs.network.SyncScriptDataPacket;
import com.galrorel.recipestagesjs.network.SyncStagesPacket;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("recipestagesjs")
public class RecipeStages {
    public static final String MOD_ID = "recipestagesjs";
    public static final Logger LOGGER = LogManager.getLogger();

    /**
     * Channel recipestagesjs:main advertises version "1" and accepts only a peer reporting exactly
     * "1", in either direction.
     */
    public static final SimpleChannel NETWORK = NetworkRegistry.newSimpleChannel(
        new ResourceLocation(MOD_ID, "main"),
        () -> "1",
        version -> "1".equals(version),
        version -> "1".equals(version)
    );

    public RecipeStages() {
        MinecraftForge.EVENT_BUS.addListener(this::registerCommands);
        MinecraftForge.EVENT_BUS.addListener(this::onServerStarting);
        
        // Ids 0 and 1 must match on both ends, since the receiver picks the packet class by this
        // id.
        NETWORK.registerMessage(0, SyncStagesPacket.class, 
            SyncStagesPacket::encode, 
            SyncStagesPacket::decode, 
            SyncStagesPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));
            
        NETWORK.registerMessage(1, SyncScriptDataPacket.class,
            SyncScriptDataPacket::encode,
            SyncScriptDataPacket::decode,
            SyncScriptDataPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    private void onServerStarting(ServerStartingEvent event) {
        PlayerStageManager.init(event.getServer());
    }

    private void registerCommands(RegisterCommandsEvent event) {
        StageCommand.register(event.getDispatcher());
    }

    /**
     * Client-only subscriber on the mod bus, with no handlers.
     */
    @Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ClientEvents {
    }
}
