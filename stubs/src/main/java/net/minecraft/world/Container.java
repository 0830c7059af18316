// Stand-in for Minecraft's Container (not served here): a fixed number of item stacks.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

import java.util.Arrays;

public class Container {
    private final ItemStack[] items;

    public Container(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public int m_6643_() {
        return items.length;
    }

    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }
}
