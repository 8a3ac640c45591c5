package aldatia.durabilitydecay.mixin;

import aldatia.durabilitydecay.config.ConfigManager;
import aldatia.durabilitydecay.config.DecayRule;
import aldatia.durabilitydecay.util.DecayCalculator;
import aldatia.durabilitydecay.util.DecayData;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts grindstone repair operations to apply decay
 */
@Mixin(GrindstoneMenu.class)
public abstract class GrindstoneMenuMixin {

    @Shadow
    Container repairSlots;

    @Shadow
    private Container resultSlots;

    /**
     * Runs after vanilla has produced the grindstone result, and only adjusts its decay and
     * damage.
     */
    @Inject(method = "createResult()V", at = @At("RETURN"))
    private void onGrindstoneRepair(CallbackInfo ci) {
        // Get the input items and result
        ItemStack topItem = this.repairSlots.getItem(0);
        ItemStack bottomItem = this.repairSlots.getItem(1);
        ItemStack result = this.resultSlots.getItem(0);

        if (result.isEmpty()) {
            return;
        }

        // Only handle two items being combined
        if (topItem.isEmpty() || bottomItem.isEmpty()) {
            // A single item on its own only removes enchantments and involves no repair, so only
            // combining two items is handled.
            return;
        }

        if (!topItem.isDamageableItem() || !DecayCalculator.shouldApplyDecay(topItem)) {
            return;
        }

        // Get decay values from both input items
        int topDecay = DecayData.getDecay(topItem);
        int bottomDecay = DecayData.getDecay(bottomItem);

        // Calculate decay percentages relative to the result's max damage
        int maxDamage = result.getMaxDamage();
        double cap1 = (double) topDecay / maxDamage;
        // Decay is turned into a fraction of the result's max damage. For example, decay 40 on
        // maxDamage 250 gives 0.16.
        double cap2 = (double) bottomDecay / maxDamage;

        // Get work penalty from top item (represents repair cost)
        // Prior work comes from the top item only, with 0 if it has no REPAIR_COST.
        int priorWork = topItem.getOrDefault(DataComponents.REPAIR_COST, 0);

        // Check if items have the same tier
        boolean isSameTier = topItem.getItem() == bottomItem.getItem();

        // Get decay rule for this item (if any) and use its algorithm
        DecayRule rule = ConfigManager.getInstance().getConfig().getRuleForItem(topItem);
        double newCap;

        if (rule != null) {
            // Use the rule's decay restoration algorithm with work penalty support
            newCap = rule.calculateDecayRestoration(cap1, cap2, priorWork, isSameTier);
        } else {
            // No rule - use default (highest cap wins)
            newCap = Math.max(cap1, cap2);
        }

        // Set the result's decay to the calculated value
        int newDecay = (int) Math.ceil(newCap * maxDamage);
        DecayData.setDecay(result, newDecay);

        // Calculate repaired amount
        int topDamage = topItem.getDamageValue();
        int bottomDamage = bottomItem.getDamageValue();
        int resultDamage = result.getDamageValue();
        int worseDamage = Math.max(topDamage, bottomDamage);
        // The repair is measured from the more damaged input.
        int repairedAmount = DecayCalculator.calculateRepairedAmount(worseDamage, resultDamage);

        if (repairedAmount > 0) {
            // Apply additional decay based on repair amount (allow increase during repair)
            DecayCalculator.applyDecay(result, repairedAmount, false);

            // IMPORTANT: Re-enforce damage limit after decay has been applied
            // This ensures grindstone repairs respect the decay limit
            int decayAfterRepair = DecayData.getDecay(result);
            int effectiveMaxDamage = maxDamage - decayAfterRepair;
            int currentDamage = result.getDamageValue();
            // This reduces to decayAfterRepair, the same damage floor that the anvil path enforces.
            int minAllowedDamage = maxDamage - effectiveMaxDamage;

            if (currentDamage < minAllowedDamage) {
                result.setDamageValue(minAllowedDamage);
            }
        }
    }

    /**
     * Check if item is diamond tier or higher (Diamond or Netherite)
     */
    private boolean isItemDiamondTierOrHigher(ItemStack stack) {
        // Matches on substrings of the registry id, so any item whose id contains these words
        // counts.
        String itemId = BuiltInRegistries.ITEM
                .getKey(stack.getItem()).toString();
        return itemId.contains("diamond") || itemId.contains("netherite");
    }
}
