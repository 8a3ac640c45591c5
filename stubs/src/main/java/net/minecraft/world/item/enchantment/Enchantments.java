// Stand-in for Minecraft 1.21.1's Enchantments (the game is not to be had here): the ids in use.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public class Enchantments {
    public static final ResourceLocation MENDING = ResourceLocation.withDefaultNamespace("mending");
}
