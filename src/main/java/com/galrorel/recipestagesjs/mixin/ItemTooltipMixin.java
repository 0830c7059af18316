/*
 * Appends stage lines to item tooltips: after getTooltipLines returns, onGetTooltip finds the
 * stack's registry ID and adds a stage label plus an optional description when that item is
 * staged, then repeats the check with the same ID treated as a recipe ID. The two checks are
 * independent, so an ID that is both item-staged and recipe-staged gets two sets of lines. Both
 * write into the list returned by the original method rather than replacing it.
 */
package com.galrorel.recipestagesjs.mixin;

import com.galrorel.recipestagesjs.RecipeStageManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public class ItemTooltipMixin {
    /**
     * Injecting at RETURN lets the handler read the finished list from cir and add lines after the
     * original ones.
     */
    @Inject(method = "getTooltipLines", at = @At("RETURN"))
    private void onGetTooltip(Player player, TooltipFlag flag, CallbackInfoReturnable<List<Component>> cir) {
        ItemStack stack = (ItemStack) (Object) this;
        ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        
        // The label joins the tooltip.recipestages.stage component with the stage name styled
        // GOLD; the description line is added only when one is stored.
        if (RecipeStageManager.isItemStaged(itemId)) {
            String stage = RecipeStageManager.getItemStage(itemId);
            String description = RecipeStageManager.getItemDescription(itemId);
            List<Component> tooltip = cir.getReturnValue();
            tooltip.add(Component.m_237115_("tooltip.recipestages.stage")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(stage)
                    .m_130940_(ChatFormatting.GOLD)));
            if (description != null) {
                tooltip.add(Component.m_237115_(description)
                    .m_130940_(ChatFormatting.GRAY));
            }
        }
        
        // The recipe ID is rebuilt from the two parts of itemId, so only a recipe whose ID equals
        // the item's ID is matched here.
        ResourceLocation recipeId = new ResourceLocation(itemId.m_135827_(), itemId.m_135815_());
        if (RecipeStageManager.isRecipeStaged(recipeId)) {
            String stage = RecipeStageManager.getRecipeStage(recipeId);
            String description = RecipeStageManager.getRecipeDescription(recipeId);
            // This is the same list as above, so recipe lines follow any item lines.
            List<Component> tooltip = cir.getReturnValue();
            tooltip.add(Component.m_237115_("tooltip.recipestages.stage")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(stage)
                    .m_130940_(ChatFormatting.GOLD)));
            if (description != null) {
                tooltip.add(Component.m_237115_(description)
                    .m_130940_(ChatFormatting.GRAY));
            }
        }
    }
}
