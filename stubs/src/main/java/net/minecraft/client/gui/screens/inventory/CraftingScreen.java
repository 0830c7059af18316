// Stand-in for Minecraft's CraftingScreen (not served here).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.inventory.CraftingMenu;

public class CraftingScreen {
    public int f_96543_;
    public int f_96544_;
    private final CraftingMenu menu;
    private final Minecraft minecraft;

    public CraftingScreen(CraftingMenu menu, Minecraft minecraft, int width, int height) {
        this.menu = menu;
        this.minecraft = minecraft;
        this.f_96543_ = width;
        this.f_96544_ = height;
    }

    public CraftingMenu m_6262_() {
        return menu;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }

    // The plain renderer draws nothing of the screen itself.
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
