/*
 * Strips the result from a crafting-table menu when the matched recipe, or failing that its result
 * item, needs a stage the player lacks. A server tick handler re-checks every listed player's open
 * CraftingMenu at the end of each tick, while the open and close handlers run the same test once
 * through checkAndClearCraftingOutput. Each path reads the Slot at index 0 as the result slot and
 * the f_40218_ of the Slot at index 1 as the crafting grid, finds the first matching crafting
 * recipe, and asks RecipeStageManager for the stage and PlayerStageManager.hasStage for the
 * answer.
 */
package com.galrorel.recipestagesjs.event;

import com.galrorel.recipestagesjs.PlayerStageManager;
import com.galrorel.recipestagesjs.RecipeStageManager;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class RecipeEventHandler {
    
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so the check runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        
        for (ServerPlayer player : 
             event.getServer().m_6846_().m_11314_()) {
            
            // Players whose f_36096_ is not a CraftingMenu are skipped without any lookup.
            if (player.f_36096_ instanceof CraftingMenu) {
                Level level = player.m_9236_();
                RecipeManager recipeManager = level.m_7465_();
                // The cast requires the f_40218_ of the menu's Slot at index 1 to be a
                // CraftingContainer; it is read as the grid for the recipe match below.
                CraftingContainer craftingContainer = (CraftingContainer) 
                    player.f_36096_.f_38839_.get(1).f_40218_;
                
                Slot resultSlot = player.f_36096_.m_38853_(0);
                // When resultSlot.m_6657_() is false the player is skipped, so the recipe lookup
                // only runs when that check passes.
                if (!resultSlot.m_6657_()) continue;
                
                // orElse(null) turns "no matching recipe" into null, which leaves the result slot
                // untouched.
                CraftingRecipe recipe = recipeManager
                    .m_44015_(RecipeType.f_44107_, craftingContainer, level).orElse(null);
                
                if (recipe != null) {
                    ResourceLocation recipeId = recipe.m_6423_();
                    // resultId is the BuiltInRegistries.f_257033_ key of the item in the recipe's
                    // m_8043_ output, used only for the item-stage fallback.
                    ResourceLocation resultId = BuiltInRegistries.f_257033_
                        .m_7981_(recipe.m_8043_(level.m_9598_()).m_41720_());
                    
                    boolean shouldClear = false;
                    String stageRequired = null;
                    
                    // Recipe staging wins: with the recipe staged "iron" and its result item
                    // staged "gold", a player holding only "iron" keeps the output, because the
                    // item stage is never consulted.
                    if (RecipeStageManager.isRecipeStaged(recipeId)) {
                        stageRequired = RecipeStageManager.getRecipeStage(recipeId);
                        shouldClear = !PlayerStageManager.hasStage(player, stageRequired);
                    } else if (RecipeStageManager.isItemStaged(resultId)) {
                        stageRequired = RecipeStageManager.getItemStage(resultId);
                        shouldClear = !PlayerStageManager.hasStage(player, stageRequired);
                    }
                    
                    if (shouldClear) {
                        // Only the result slot is overwritten; the grid's ingredients stay where
                        // they are.
                        resultSlot.m_5852_(ItemStack.f_41583_);
                    }
                }
            }
        }
    }
    
    /**
     * Runs the same test once as a crafting menu opens, at HIGHEST priority ahead of other
     * listeners.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        if (event.getContainer() instanceof CraftingMenu) {
            checkAndClearCraftingOutput(event.getEntity(), event.getContainer());
        }
    }
    
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (event.getContainer() instanceof CraftingMenu) {
            checkAndClearCraftingOutput(event.getEntity(), event.getContainer());
        }
    }
    
    /**
     * Same decision as the tick loop for one player and menu, except that the result-slot check
     * comes before the grid cast here.
     */
    private static void checkAndClearCraftingOutput(Player player, AbstractContainerMenu container) {
        Level level = player.m_9236_();
        RecipeManager recipeManager = level.m_7465_();
        
        Slot resultSlot = container.m_38853_(0);
        if (!resultSlot.m_6657_()) return;
        
        CraftingContainer craftingContainer = (CraftingContainer) 
            container.f_38839_.get(1).f_40218_;
            
        CraftingRecipe recipe = recipeManager
            .m_44015_(RecipeType.f_44107_, craftingContainer, level).orElse(null);
            
        if (recipe != null) {
            ResourceLocation recipeId = recipe.m_6423_();
            ResourceLocation resultId = BuiltInRegistries.f_257033_
                .m_7981_(recipe.m_8043_(level.m_9598_()).m_41720_());
            
            boolean shouldClear = false;
            String stageRequired = null;
            
            if (RecipeStageManager.isRecipeStaged(recipeId)) {
                stageRequired = RecipeStageManager.getRecipeStage(recipeId);
                shouldClear = !PlayerStageManager.hasStage(player, stageRequired);
            } else if (RecipeStageManager.isItemStaged(resultId)) {
                stageRequired = RecipeStageManager.getItemStage(resultId);
                shouldClear = !PlayerStageManager.hasStage(player, stageRequired);
            }
            
            if (shouldClear) {
                resultSlot.m_5852_(ItemStack.f_41583_);
            }
        }
    }
}
