package aldatia.durabilitydecay.util;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Utility class for managing durability decay data on items.
 * 
 * Stores the accumulated decay in the item's custom NBT data
 * under "durability_decay" -> "accumulated_decay".
 */
public class DecayData {
    private static final String NBT_KEY = "durability_decay";
    private static final String DECAY_VALUE_KEY = "accumulated_decay";

    /**
     * Get the current accumulated decay on an item.
     * 
     * @param stack The item to check
     * @return The amount of decay accumulated (0 if none)
     */
    public static int getDecay(ItemStack stack) {
        if (stack.isEmpty())
            return 0;

        // An item without custom data is read through the empty default, and the copied tag is
        // only inspected here, never stored back.
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        if (tag == null || !tag.contains(NBT_KEY)) {
            return 0;
        }

        CompoundTag decayTag = tag.getCompound(NBT_KEY);
        return decayTag.getInt(DECAY_VALUE_KEY);
    }

    /**
     * Set the accumulated decay on an item.
     * 
     * @param stack The item to modify
     * @param decay The new decay value (clamped to 0 - maxDurability)
     */
    public static void setDecay(ItemStack stack, int decay) {
        if (stack.isEmpty())
            return;

        // Clamp decay to valid range
        int maxDamage = stack.getMaxDamage();
        // Decay is held between 0 and the base maximum, e.g. 150 on a 100-durability item is
        // stored as 100.
        decay = Math.max(0, Math.min(decay, maxDamage));

        // Get or create NBT data
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // Edits go to a copy and are stored with a fresh component, so any other entries in the
        // item's custom data are kept.
        CompoundTag tag = customData.copyTag();

        // Get or create our decay subtag
        CompoundTag decayTag = tag.getCompound(NBT_KEY);
        // The subtag is attached only when absent, so an existing one is written in place and
        // keeps its other keys.
        if (!tag.contains(NBT_KEY)) {
            tag.put(NBT_KEY, decayTag);
        }
        decayTag.putInt(DECAY_VALUE_KEY, decay);

        // Apply back to the item
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    /**
     * Add to the accumulated decay on an item.
     * 
     * @param stack  The item to modify
     * @param amount Amount to add (can be negative to reduce decay)
     */
    public static void addDecay(ItemStack stack, int amount) {
        int current = getDecay(stack);
        // The sum goes through the clamp in setDecay, so a negative amount cannot push decay below
        // zero.
        setDecay(stack, current + amount);
    }

    /**
     * Get the effective maximum durability of an item (base max - decay).
     * 
     * @param stack The item to check
     * @return The effective max durability
     */
    public static int getEffectiveMaxDurability(ItemStack stack) {
        int maxDamage = stack.getMaxDamage();
        int decay = getDecay(stack);
        // Never below 1, even when decay equals the base maximum.
        return Math.max(1, maxDamage - decay); // At minimum, 1 durability
    }

    /**
     * Get the decay as a percentage (0.0-1.0) relative to base maxDamage.
     */
    public static float getDecayFraction(ItemStack stack) {
        int maxDamage = stack.getMaxDamage();
        if (maxDamage <= 0)
            return 0;
        return (float) getDecay(stack) / maxDamage;
    }

    /**
     * Check if an item can still be repaired (has durability left).
     */
    public static boolean canBeRepaired(ItemStack stack) {
        // A result of 1 means decay has used up all durability or all but one point, since the
        // floor above hides the difference.
        return getEffectiveMaxDurability(stack) > 1;
    }
}
