// Stand-in for Minecraft's CraftingContainer (not served here): the 3x3 grid.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class CraftingContainer extends Container {
    public CraftingContainer() {
        super(9);
    }
}
