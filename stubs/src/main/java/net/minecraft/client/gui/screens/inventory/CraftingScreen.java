// Stand-in for Minecraft's CraftingScreen (not served here): draws its title and the result slot's item.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;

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

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int left = (f_96543_ - 176) / 2;
        int top = (f_96544_ - 166) / 2;
        graphics.m_280430_(minecraft.f_91062_, Component.m_237113_("Crafting"), left + 29, top + 6, 0x404040);
        ItemStack result = menu.m_38853_(0).m_7993_();
        String shown = result.m_41619_() ? "(empty)" : String.valueOf(BuiltInRegistries.f_257033_.m_7981_(result.m_41720_()));
        graphics.m_280430_(minecraft.f_91062_, Component.m_237113_(shown), left + 124, top + 35, 0x404040);
    }
}
