// Stand-in for Minecraft 1.21.1's DataComponents (the game is not to be had here): the item components in use.
package net.minecraft.core.component;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;

public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage");
    public static final DataComponentType<Integer> REPAIR_COST = new DataComponentType<>("repair_cost");
    /** Enchantment ids and levels. */
    public static final DataComponentType<Map<ResourceLocation, Integer>> ENCHANTMENTS = new DataComponentType<>("enchantments");
}
