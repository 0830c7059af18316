// Stand-in for Minecraft's RecipeManager (not served here): the recipes of each type, first match wins.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class RecipeManager {
    private final Map<RecipeType<?>, List<Recipe<?>>> recipes = new HashMap<>();

    /**
     * Minecraft's RecipeManager has no such adder; it loads its recipes from data packs.
     */
    public <T extends Recipe<?>> void add(RecipeType<T> type, T recipe) {
        recipes.computeIfAbsent(type, key -> new ArrayList<>()).add(recipe);
    }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return recipes.getOrDefault(type, List.of()).stream()
            .map(recipe -> (T) recipe)
            .filter(recipe -> recipe.m_5818_(container, level))
            .findFirst();
    }
}
