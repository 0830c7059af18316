// Stand-in for Minecraft's CraftingMenu (not served here): slot 0 is the result, slots 1 to 9 the grid.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class CraftingMenu extends AbstractContainerMenu {
    public CraftingMenu() {
        f_38839_.add(new Slot(new Container(1), 0));
        CraftingContainer grid = new CraftingContainer();
        for (int slot = 0; slot < 9; slot++) {
            f_38839_.add(new Slot(grid, slot));
        }
    }
}
