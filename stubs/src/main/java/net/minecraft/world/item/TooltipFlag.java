// Stand-in for Minecraft's TooltipFlag (not served here).
package net.minecraft.world.item;

public enum TooltipFlag {
    NORMAL
}
