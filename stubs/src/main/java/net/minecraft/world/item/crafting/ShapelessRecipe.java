// Stand-in for Minecraft's ShapelessRecipe (not served here): matches a grid holding exactly its ingredients, in any order.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final ItemStack result;
    private final List<Item> ingredients;

    public ShapelessRecipe(ResourceLocation id, ItemStack result, List<Item> ingredients) {
        this.id = id;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        // Compares exact items by equality, where Minecraft's shapeless recipe matches Ingredients
        // that can accept several items or a tag.
        List<Item> missing = new ArrayList<>(ingredients);
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (!stack.m_41619_() && !missing.remove(stack.m_41720_())) return false;
        }
        return missing.isEmpty();
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }
}
