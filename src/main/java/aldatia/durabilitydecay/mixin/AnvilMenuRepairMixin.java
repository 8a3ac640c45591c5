package aldatia.durabilitydecay.mixin;

import aldatia.durabilitydecay.util.DecayData;

import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Prevents anvil repair of items with mature decay (at max modified durability)
 * Prevents material repair of items already at their decayed maximum durability
 */
@Mixin(AnvilMenu.class)
public abstract class AnvilMenuRepairMixin {

    /**
     * Runs at HEAD so the result can be blocked before vanilla computes it. Cancelling skips
     * vanilla entirely, so the result slot has to be cleared here.
     */
    @Inject(method = "createResult()V", at = @At("HEAD"), cancellable = true)
    private void preventMaxDecayRepair(CallbackInfo ci) {
        // Get the input items
        ItemStack leftItem = ((ItemCombinerMenuAccess) this).getInputSlots().getItem(0);
        ItemStack rightItem = ((ItemCombinerMenuAccess) this).getInputSlots().getItem(1);

        if (leftItem.isEmpty() || !leftItem.isDamageableItem()) {
            return;
        }

        // Check if the item has mature decay
        int decay = DecayData.getDecay(leftItem);
        // Items with no decay keep the plain vanilla anvil behaviour.
        if (decay <= 0) {
            return;
        }

        // Calculate the effective maximum durability with decay applied
        int maxDamage = leftItem.getMaxDamage();
        int effectiveMaxDamage = maxDamage - decay;

        // If the item is already at or has reached its effective maximum durability, don't allow repair
        if (effectiveMaxDamage <= 1) {
            // Item has reached max decay, no repair possible

            // Clear the result slot
            ((ItemCombinerMenuAccess) this).getResultSlots().setItem(0, ItemStack.EMPTY);

            // Cancel the repair operation
            ci.cancel();
            // With at most 1 usable durability left, every anvil operation is blocked, including
            // enchant combining.
            return;
        }

        int currentDamage = leftItem.getDamageValue();

        // If current damage <= (max durability - effective max durability), the item
        // is already at its decayed maximum and cannot be repaired further
        int minAllowedDamage = maxDamage - effectiveMaxDamage;

        // Only blocks when the item is already at its decayed cap. For example, maxDamage 250,
        // decay 40 and current damage 40 meet this condition.
        if (currentDamage <= minAllowedDamage && !rightItem.isEmpty()) {
            // Item cannot be repaired with current decay

            // Combining with a damageable or enchanted item is still allowed
            if (!rightItem.isDamageableItem() && !rightItem.isEnchanted()) {
                // Material repair - check if it's a valid repair item
                if (leftItem.getItem().isValidRepairItem(leftItem, rightItem)) {
                    // This would be a material repair operation, prevent it
                    ((ItemCombinerMenuAccess) this).getResultSlots().setItem(0, ItemStack.EMPTY);
                    // Damageable or enchanted right-hand items fall through to vanilla, so merging
                    // and enchanting still work at the cap.
                    ci.cancel();
                }
            }
        }
    }
}
