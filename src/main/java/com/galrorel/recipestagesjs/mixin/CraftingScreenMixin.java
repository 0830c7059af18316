/*
 * Draws a stage notice under the crafting-table result when the grid's recipe or result item needs
 * a stage the local player lacks. After CraftingScreen.render finishes, onRender matches a
 * crafting recipe on the client level, falls back to the item in the result slot when none
 * matches, and checks recipe staging before item staging, the same order RecipeEventHandler uses
 * on the server. Text positions come from a 176 by 166 panel centred within the screen's f_96543_
 * and f_96544_.
 */
package com.galrorel.recipestagesjs.mixin;

import com.galrorel.recipestagesjs.PlayerStageManager;
import com.galrorel.recipestagesjs.RecipeStageManager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CraftingScreen.class)
public class CraftingScreenMixin {
    
    /**
     * Injecting at TAIL draws the notice after the rest of the screen, so it sits on top of it.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void onRender(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        // The double cast is needed because this class is not a CraftingScreen to the compiler; at
        // run time it is the target screen.
        CraftingScreen screen = (CraftingScreen) (Object) this;
        CraftingMenu menu = screen.m_6262_();
        CraftingContainer container = (CraftingContainer) menu.f_38839_.get(1).f_40218_;
        ClientLevel level = screen.getMinecraft().f_91073_;
        
        // The menu and grid are read before this check; only the recipe lookup and drawing are
        // skipped when the level is null.
        if (level == null) return;
        
        RecipeManager recipeManager = level.m_7465_();
        CraftingRecipe recipe = recipeManager
            .m_44015_(RecipeType.f_44107_, container, level).orElse(null);
            
        Slot resultSlot = menu.m_38853_(0);
        // hasOutput lets a staged result item be found even when the client finds no matching
        // recipe.
        boolean hasOutput = resultSlot != null && resultSlot.m_6657_();
            
        // Integer division centres the panel: with a width of 427, guiLeft = (427 - 176) / 2 = 125
        // and outputX = 125 + 124 = 249.
        int guiLeft = (screen.f_96543_ - 176) / 2;
        int guiTop = (screen.f_96544_ - 166) / 2;
        int outputX = guiLeft + 124;
        int outputY = guiTop + 30;
        
        if (recipe != null || hasOutput) {
            // recipeId stays null without a recipe, so the recipe-stage branch below cannot run
            // and the item fallback decides.
            ResourceLocation recipeId = recipe != null ? recipe.m_6423_() : null;
            ResourceLocation resultId = null;
            String description = null;
            
            if (recipe != null) {
                resultId = BuiltInRegistries.f_257033_
                    .m_7981_(recipe.m_8043_(level.m_9598_()).m_41720_());
            } else if (hasOutput) {
                resultId = BuiltInRegistries.f_257033_
                    .m_7981_(resultSlot.m_7993_().m_41720_());
            }
            
            String stage = null;
            
            if (recipeId != null && RecipeStageManager.isRecipeStaged(recipeId)) {
                stage = RecipeStageManager.getRecipeStage(recipeId);
                description = RecipeStageManager.getRecipeDescription(recipeId);
            }
            else if (resultId != null && RecipeStageManager.isItemStaged(resultId)) {
                stage = RecipeStageManager.getItemStage(resultId);
                description = RecipeStageManager.getItemDescription(resultId);
            }
            
            // Nothing is drawn unless a stage was found and hasStage fails for f_91074_.
            if (stage != null && !PlayerStageManager.hasStage(
                    screen.getMinecraft().f_91074_, stage)) {
                Component stageText = Component.m_237115_("tooltip.recipestages.stage")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(stage).m_130940_(ChatFormatting.GOLD));
                
                // The label is centred on outputX by subtracting half its m_92852_ width, 30
                // pixels below outputY; a 60-wide label at outputX 249 starts at x = 219.
                graphics.m_280430_(screen.getMinecraft().f_91062_, stageText,
                    outputX - screen.getMinecraft().f_91062_.m_92852_(stageText)/2,
                    outputY + 30, 0xFFFFFF);
                
                if (description != null) {
                    // The description goes through the same Component factory as the
                    // tooltip.recipestages.stage key, not the m_237113_ call used for the stage
                    // name, and is drawn 12 pixels below the stage line.
                    Component descText = Component.m_237115_(description)
                        .m_130940_(ChatFormatting.GRAY);
                    graphics.m_280430_(screen.getMinecraft().f_91062_, descText,
                        outputX - screen.getMinecraft().f_91062_.m_92852_(descText)/2,
                        outputY + 42, 0xFFFFFF);
                }
            }
        }
    }
}
