/*
 * Stages one recipe with no description, taking the recipe ID first and the stage second.
 */
package com.galrorel.recipestagesjs.kubejs;

import com.galrorel.recipestagesjs.RecipeStageManager;

import net.minecraft.resources.ResourceLocation;

public class RecipeStageEvent {
    public void stageRecipe(String recipeId, String stage) {
        RecipeStageManager.stageRecipe(stage, new ResourceLocation(recipeId), null);
    }
}
