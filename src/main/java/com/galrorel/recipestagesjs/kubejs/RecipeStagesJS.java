/*
 * Static script helpers that parse recipe ID strings into ResourceLocations and stage them with
 * RecipeStageManager, taking the ID before the stage, the reverse of
 * RecipeStageManager.stageRecipe's own order.
 */
package com.galrorel.recipestagesjs.kubejs;

import com.galrorel.recipestagesjs.RecipeStageManager;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class RecipeStagesJS {
    public static void stageRecipe(String recipeId, String stage) {
        RecipeStageManager.stageRecipe(stage, new ResourceLocation(recipeId), null);
    }

    /**
     * Each list entry is staged in list order with a null description; an empty list stages
     * nothing.
     */
    public static void stageRecipes(List<String> recipeIds, String stage) {
        recipeIds.forEach(recipeId -> 
            RecipeStageManager.stageRecipe(stage, new ResourceLocation(recipeId), null));
    }

    /**
     * These overloads pass the description through unchanged, and null is accepted just as in the
     * two-argument forms.
     */
    public static void stageRecipe(String recipeId, String stage, String description) {
        RecipeStageManager.stageRecipe(stage, new ResourceLocation(recipeId), description);
    }

    public static void stageRecipes(List<String> recipeIds, String stage, String description) {
        recipeIds.forEach(recipeId -> 
            RecipeStageManager.stageRecipe(stage, new ResourceLocation(recipeId), description));
    }
}
