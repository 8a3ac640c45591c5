// Stand-in for Minecraft 1.21.1's BuiltInRegistries (the game is not to be had here); Items fills ITEM.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
}
