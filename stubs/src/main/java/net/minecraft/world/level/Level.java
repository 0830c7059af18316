// Stand-in for Minecraft's Level (not served here).
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * Concrete here, unlike Minecraft's abstract Level.
 */
public class Level {
    public final boolean f_46443_;
    private final RecipeManager recipeManager;
    private final RegistryAccess registryAccess = new RegistryAccess();

    public Level(boolean clientSide, RecipeManager recipeManager) {
        this.f_46443_ = clientSide;
        this.recipeManager = recipeManager;
    }

    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    public RecipeManager m_7465_() {
        return recipeManager;
    }
}
