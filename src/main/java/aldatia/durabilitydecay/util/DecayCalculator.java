package aldatia.durabilitydecay.util;

import aldatia.durabilitydecay.config.ConfigManager;
import aldatia.durabilitydecay.config.DecayRule;

import net.minecraft.world.item.ItemStack;

/**
 * Core logic for calculating and applying durability decay.
 * 
 * This is the heart of the mod - it determines how much durability points cost
 * when an item is repaired based on its configuration rules.
 */
public class DecayCalculator {

    /**
     * Apply durability decay to an item based on how much durability was restored.
     * 
     * @param stack The item being repaired
     * @param repairedAmount Amount of durability restored (damage reduced by this
     *                       much)
     * @param isMending      Whether this is from the Mending enchantment
     */
    public static void applyDecay(ItemStack stack, int repairedAmount, boolean isMending) {
        // Empty stacks, items without durability and repairs that restored nothing add no decay,
        // so zero or negative amounts never reach the rule.
        if (stack.isEmpty() || !stack.isDamageableItem() || repairedAmount <= 0) {
            return;
        }

        // Get the applicable rule
        DecayRule rule = ConfigManager.getInstance().getConfig().getRuleForItem(stack);
        if (rule == null) {
            return; // No rule applies
        }

        // Check if this repair source should impact decay
        if (isMending && !rule.mendingImpactsBlock) {
            return;
        }

        // Get current state
        int currentDecay = DecayData.getDecay(stack);
        // The base maximum is passed to the rule, so the cost is worked out against full
        // durability rather than durability already reduced by decay.
        int maxDurability = stack.getMaxDamage();

        // Calculate decay cost
        int decayToAdd = rule.calculateDecay(repairedAmount, maxDurability, currentDecay);

        // A zero or negative cost is skipped, so a rule can never lower decay through this path.
        if (decayToAdd > 0) {
            DecayData.addDecay(stack, decayToAdd);
        }
    }

    /**
     * Calculate how much durability was restored based on before/after damage
     * values.
     * 
     * @param damageBefore Item's damage before repair
     * @param damageAfter  Item's damage after repair
     * @return Amount of durability restored (never negative)
     */
    public static int calculateRepairedAmount(int damageBefore, int damageAfter) {
        // Clamped so a repair that left more damage than before counts as zero, e.g. 10 before and
        // 15 after gives 0, not -5.
        return Math.max(0, damageBefore - damageAfter);
    }

    /**
     * Check if decay should be applied for this item.
     * Quick check to avoid unnecessary processing.
     */
    public static boolean shouldApplyDecay(ItemStack stack) {
        if (stack.isEmpty() || !stack.isDamageableItem()) {
            return false;
        }

        return ConfigManager.getInstance().getConfig().shouldApplyDecay(stack);
    }
}
