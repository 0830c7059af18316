/*
 * Maps recipe ids and item ids to the stage a player must hold, with optional descriptions, and
 * decides whether a player may use a recipe. stageRecipe and stageItem fill the maps; a later call
 * for the same id replaces its stage, while a null description keeps any earlier one. canUseRecipe
 * checks the recipe's own stage and then the stage of its result item, each through
 * PlayerStageManager.hasStage, so a player needs both to use it.
 */
package com.galrorel.recipestagesjs;

import com.galrorel.recipestagesjs.network.SyncScriptDataPacket;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Recipe;

public class RecipeStageManager {
    /**
     * One stage per id; these static maps are shared by every caller.
     */
    private static final Map<ResourceLocation, String> recipeStages = new HashMap<>();
    private static final Map<ResourceLocation, String> itemStages = new HashMap<>();
    private static final Map<ResourceLocation, String> recipeDescriptions = new HashMap<>();
    private static final Map<ResourceLocation, String> itemDescriptions = new HashMap<>();

    public static void stageRecipe(String stage, ResourceLocation recipeId, @Nullable String description) {
        recipeStages.put(recipeId, stage);
        // Null leaves an existing description in place rather than clearing it.
        if (description != null) {
            recipeDescriptions.put(recipeId, description);
        }
    }

    public static void stageItem(String stage, ResourceLocation itemId, @Nullable String description) {
        itemStages.put(itemId, stage);
        if (description != null) {
            itemDescriptions.put(itemId, description);
        }
    }

    public static void stageItem(String stage, ResourceLocation itemId) {
        stageItem(stage, itemId, null);
    }

    public static boolean isRecipeStaged(ResourceLocation recipeId) {
        return recipeStages.containsKey(recipeId);
    }

    public static boolean isItemStaged(ResourceLocation itemId) {
        return itemStages.containsKey(itemId);
    }

    public static String getRecipeStage(ResourceLocation recipeId) {
        // Null for an id that is not staged, which is why canUseRecipe checks isRecipeStaged
        // first.
        return recipeStages.get(recipeId);
    }

    public static String getItemStage(ResourceLocation itemId) {
        return itemStages.get(itemId);
    }

    public static String getRecipeDescription(ResourceLocation recipeId) {
        return recipeDescriptions.get(recipeId);
    }

    public static String getItemDescription(ResourceLocation itemId) {
        return itemDescriptions.get(itemId);
    }

    /**
     * The recipe stages, item stages and recipe descriptions, for the client of a player who joins.
     */
    public static SyncScriptDataPacket createSyncPacket() {
        // itemDescriptions is not passed to the packet.
        return new SyncScriptDataPacket(recipeStages, itemStages, recipeDescriptions);
    }

    public static Set<ResourceLocation> getAllStagedRecipes() {
        // A copy of the key set, so changing it does not affect staging.
        return new HashSet<>(recipeStages.keySet());
    }

    public static Set<ResourceLocation> getAllStagedItems() {
        return new HashSet<>(itemStages.keySet());
    }

    public static boolean canUseRecipe(Player player, Recipe<?> recipe) {
        ResourceLocation recipeId = recipe.m_6423_();
        // resultId is the id that BuiltInRegistries.f_257033_ gives for the item in the recipe's
        // m_8043_ result.
        ResourceLocation resultId = BuiltInRegistries.f_257033_.m_7981_(recipe.m_8043_(player.m_9236_().m_9598_()).m_41720_());

        // Check if recipe is staged
        if (isRecipeStaged(recipeId)) {
            // Example: a player holding {"iron"} passes here for a recipe staged "iron", but if
            // its result item is staged "steel" the next check returns false.
            String stage = getRecipeStage(recipeId);
            if (!PlayerStageManager.hasStage(player, stage)) {
                return false;
            }
        }

        // Check if result item is staged
        if (isItemStaged(resultId)) {
            String stage = getItemStage(resultId);
            if (!PlayerStageManager.hasStage(player, stage)) {
                return false;
            }
        }

        return true;
    }
}
