/*
 * Registers two script bindings with KubeJS: RecipeStaging, an anonymous object whose methods turn
 * string IDs into ResourceLocations and stage recipes or items through RecipeStageManager, and
 * RecipeStagesJS, bound as a class so scripts reach its static overloads.
 */
package com.galrorel.recipestagesjs.kubejs;

import com.galrorel.recipestagesjs.RecipeStageManager;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingsEvent;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;

/**
 * A KubeJS plugin that exposes the RecipeStaging and RecipeStagesJS bindings to scripts.
 */
public class KubeJSIntegration extends KubeJSPlugin {
    public KubeJSIntegration() {
        // The plugin instance itself is registered on the Forge event bus when KubeJS constructs
        // it.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public void registerBindings(BindingsEvent event) {
        // Scripts call the public methods of this anonymous object; here the stage comes first and
        // the ID second, and stageRecipe always passes a null description.
        event.add("RecipeStaging", new Object() {
            public void stageRecipe(String stage, String recipeId) {
                ResourceLocation id = new ResourceLocation(recipeId);
                RecipeStageManager.stageRecipe(stage, id, null);
            }
            
            public void stageItem(String stage, String itemId) {
                ResourceLocation id = new ResourceLocation(itemId);
                RecipeStageManager.stageItem(stage, id);
            }
            
            // The plural forms loop over the singular ones, so IDs are parsed and staged one at a
            // time; an ID that ResourceLocation rejects stops the loop with earlier IDs already
            // staged.
            public void stageRecipes(String stage, String[] recipeIds) {
                for (String recipeId : recipeIds) {
                    stageRecipe(stage, recipeId);
                }
            }
            
            public void stageItems(String stage, String[] itemIds) {
                for (String itemId : itemIds) {
                    stageItem(stage, itemId);
                }
            }
        });
        event.add("RecipeStagesJS", RecipeStagesJS.class);
    }
}
