// Stand-in for Minecraft 1.21.1's ItemStack (the game is not to be had here): an item, a count and its
// data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    /**
     * An empty stack copies to a new empty stack here, unlike the game, which returns EMPTY.
     */
    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        return components.containsKey(type) ? (T) components.get(type) : defaultValue;
    }

    /** Sets a component and returns its former value. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    /**
     * Read from the item here, not from a MAX_DAMAGE component as in the game.
     */
    public int getMaxDamage() {
        return isEmpty() ? 0 : item.maxDamage;
    }

    public boolean isDamageableItem() {
        return getMaxDamage() > 0;
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    public boolean isEnchanted() {
        return !getOrDefault(DataComponents.ENCHANTMENTS, Map.of()).isEmpty();
    }

    public void enchant(ResourceLocation enchantment, int level) {
        Map<ResourceLocation, Integer> enchantments = new HashMap<>(getOrDefault(DataComponents.ENCHANTMENTS, Map.of()));
        enchantments.put(enchantment, level);
        set(DataComponents.ENCHANTMENTS, Map.copyOf(enchantments));
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
