/*
 * Carries three maps from a recipe or item id to a string (recipe stages, item stages and recipe
 * descriptions) over the network and replays them into RecipeStageManager on the receiving client.
 * encode writes each map as an int count followed by that many id/string pairs, and decode reads
 * them back in the same fixed order, so the two methods must change together. handle applies
 * stages first and descriptions afterwards, because a description is only attached to a recipe
 * whose stage arrived in the same packet.
 */
package com.galrorel.recipestagesjs.network;

import com.galrorel.recipestagesjs.RecipeStageManager;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncScriptDataPacket {
    /**
     * The constructor stores the three maps as passed in, without copying them, and nothing here
     * changes them after that.
     */
    private final Map<ResourceLocation, String> recipeStages;
    private final Map<ResourceLocation, String> itemStages;
    private final Map<ResourceLocation, String> recipeDescriptions;

    public SyncScriptDataPacket(Map<ResourceLocation, String> recipeStages, 
                               Map<ResourceLocation, String> itemStages,
                               Map<ResourceLocation, String> recipeDescriptions) {
        this.recipeStages = recipeStages;
        this.itemStages = itemStages;
        this.recipeDescriptions = recipeDescriptions;
    }

    public static void encode(SyncScriptDataPacket packet, FriendlyByteBuf buffer) {
        // Encode recipe stages
        buffer.writeInt(packet.recipeStages.size());
        packet.recipeStages.forEach((id, stage) -> {
            // The id is written before its string because decode's put reads m_130281_ first and
            // m_130277_ second; swapping either side misaligns every field after it.
            buffer.m_130085_(id);
            buffer.m_130070_(stage);
        });

        // Encode item stages
        buffer.writeInt(packet.itemStages.size());
        packet.itemStages.forEach((id, stage) -> {
            buffer.m_130085_(id);
            buffer.m_130070_(stage);
        });

        // Encode recipe descriptions
        buffer.writeInt(packet.recipeDescriptions.size());
        packet.recipeDescriptions.forEach((id, desc) -> {
            buffer.m_130085_(id);
            buffer.m_130070_(desc);
        });
    }

    /**
     * Each section's count comes before its entries, so an empty map costs only a zero int. Ids
     * cannot repeat within a section, because encode iterates map keys.
     */
    public static SyncScriptDataPacket decode(FriendlyByteBuf buffer) {
        Map<ResourceLocation, String> recipeStages = new HashMap<>();
        Map<ResourceLocation, String> itemStages = new HashMap<>();
        Map<ResourceLocation, String> recipeDescriptions = new HashMap<>();

        // Decode recipe stages
        int recipeCount = buffer.readInt();
        for (int i = 0; i < recipeCount; i++) {
            recipeStages.put(buffer.m_130281_(), buffer.m_130277_());
        }

        // Decode item stages 
        int itemCount = buffer.readInt();
        for (int i = 0; i < itemCount; i++) {
            itemStages.put(buffer.m_130281_(), buffer.m_130277_());
        }

        // Decode recipe descriptions
        int descCount = buffer.readInt();
        for (int i = 0; i < descCount; i++) {
            recipeDescriptions.put(buffer.m_130281_(), buffer.m_130277_());
        }

        return new SyncScriptDataPacket(recipeStages, itemStages, recipeDescriptions);
    }

    public static void handle(SyncScriptDataPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // enqueueWork moves the update onto the main game thread, and the client-only runner
            // skips it entirely on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // Update client-side data
                packet.recipeStages.forEach((id, stage) -> 
                    RecipeStageManager.stageRecipe(stage, id, null));
                packet.itemStages.forEach((id, stage) -> 
                    RecipeStageManager.stageItem(stage, id));
                // A recipe with both a stage and a description is staged twice, first with a null
                // description above and then here with its text; descriptions for ids absent from
                // recipeStages are dropped.
                packet.recipeDescriptions.forEach((id, desc) -> 
                    {
                        if (packet.recipeStages.containsKey(id)) {
                            RecipeStageManager.stageRecipe(packet.recipeStages.get(id), id, desc);
                        }
                    });
            });
        });
        // This is set on the calling thread right away, before the queued work has necessarily
        // run.
        ctx.get().setPacketHandled(true);
    }
}
