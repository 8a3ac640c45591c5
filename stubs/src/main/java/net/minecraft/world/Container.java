// Stand-in for Minecraft 1.21.1's Container (the game is not to be had here): numbered item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);
}
