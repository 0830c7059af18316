// Stand-in for Minecraft's ChatFormatting (not served here).
package net.minecraft;

public enum ChatFormatting {
    GRAY, GOLD
}
