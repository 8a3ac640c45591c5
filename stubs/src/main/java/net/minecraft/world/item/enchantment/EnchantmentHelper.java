// Stand-in for Minecraft 1.21.1's EnchantmentHelper (the game is not to be had here).
package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    public static int getItemEnchantmentLevel(ResourceLocation enchantment, ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, Map.<ResourceLocation, Integer>of()).getOrDefault(enchantment, 0);
    }
}
