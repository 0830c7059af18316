// Stand-in for Minecraft's Item (not served here).
package net.minecraft.world.item;

public class Item {
}
