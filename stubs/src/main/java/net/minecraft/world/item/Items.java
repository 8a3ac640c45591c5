// Stand-in for Minecraft 1.21.1's Items (the game is not to be had here): a few registered items with
// vanilla ids, max damage, repair material and item tags.
package net.minecraft.world.item;

import java.util.Arrays;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Items {
    public static final Item DIAMOND = register("diamond", new Item(0, null));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(0, null));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(1561, DIAMOND), "swords");
    public static final Item IRON_SWORD = register("iron_sword", new Item(250, IRON_INGOT), "swords");
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item(528, DIAMOND), "armor");

    private static Item register(String id, Item item, String... tags) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), item,
                Arrays.stream(tags).map(tag -> new TagKey<Item>(ResourceLocation.withDefaultNamespace(tag))).toList());
    }
}
