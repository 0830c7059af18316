// Stand-in for Minecraft's GuiGraphics (not served here): a plain renderer that prints each string drawn.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public void m_280430_(Font font, Component text, int x, int y, int color) {
        System.out.printf("draw \"%s\" at %d,%d%n", text.getString(), x, y);
    }
}
