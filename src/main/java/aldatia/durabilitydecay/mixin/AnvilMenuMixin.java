package aldatia.durabilitydecay.mixin;

import aldatia.durabilitydecay.util.DecayCalculator;
import aldatia.durabilitydecay.util.DecayData;

import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to track anvil repairs and apply decay to repaired items
 */
@Mixin(AnvilMenu.class)
public abstract class AnvilMenuMixin {

    /**
     * Runs after vanilla has built the result, so the decay and damage values read from the result
     * slot are already final.
     */
    @Inject(method = "createResult()V", at = @At("RETURN"))
    private void onAnvilRepair(CallbackInfo ci) {
        // Get the left item (input) and result
        ItemStack leftItem = ((ItemCombinerMenuAccess) this).getInputSlots().getItem(0);
        ItemStack result = ((ItemCombinerMenuAccess) this).getResultSlots().getItem(0);

        // With either slot empty there is nothing repaired to measure.
        if (result.isEmpty() || leftItem.isEmpty()) {
            return;
        }

        // Only damageable items that decay applies to
        if (!leftItem.isDamageableItem() || !DecayCalculator.shouldApplyDecay(leftItem)) {
            return;
        }

        // Calculate how much durability was repaired
        int damageBefore = leftItem.getDamageValue();
        int damageAfter = result.getDamageValue();
        // Compares input damage with output damage. For example, damage 200 going to 50 gives 150
        // repaired, and a result that is no less damaged gives zero or less and is skipped.
        int repairedAmount = DecayCalculator.calculateRepairedAmount(damageBefore, damageAfter);

        if (repairedAmount > 0) {
            // Preserve existing decay from input item in the result
            int existingDecay = DecayData.getDecay(leftItem);
            // The result starts as its own stack, so decay is copied from the left input before
            // more decay is added on top of it.
            DecayData.setDecay(result, existingDecay);

            // Apply decay based on repair amount (allow increase during repair)
            DecayCalculator.applyDecay(result, repairedAmount, false);

            // IMPORTANT: Re-enforce damage limit after decay increase
            int newDecay = DecayData.getDecay(result);
            int maxDamage = result.getMaxDamage();
            int effectiveMaxDamage = maxDamage - newDecay;
            int currentDamage = result.getDamageValue();
            // This simplifies to newDecay. For example, maxDamage 250 and decay 40 give a minimum
            // damage of 40, so a repair cannot bring the item past 210 usable durability.
            int minAllowedDamage = maxDamage - effectiveMaxDamage;

            if (currentDamage < minAllowedDamage) {
                result.setDamageValue(minAllowedDamage);
            }
        }
    }
}
