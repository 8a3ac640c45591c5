package aldatia.durabilitydecay.mixin;

import aldatia.durabilitydecay.util.DecayData;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to intercept stack damage changes and enforce decay-based max durability
 * Prevents items from being repaired beyond their decayed maximum durability
 */
@Mixin(ItemStack.class)
public class ItemStackRepairMixin {

    /**
     * Intercept setDamageValue to enforce decay-based max durability
     * If trying to set damage below the decayed minimum, cancel it and set to the minimum
     */
    @Inject(method = "setDamageValue(I)V", at = @At("HEAD"), cancellable = true)
    private void enforceDecayLimit(int damage, CallbackInfo ci) {
        // Runs for every setDamageValue call, so anvil, grindstone, mending and other repairs are
        // all clamped here.
        ItemStack stack = (ItemStack) (Object) this;
        if (stack.isEmpty() || !stack.isDamageableItem()) {
            return;
        }

        int decay = DecayData.getDecay(stack);
        if (decay <= 0) {
            return; // No decay applied
        }

        int maxDamage = stack.getMaxDamage();
        int effectiveMaxDamage = maxDamage - decay;

        // The minimum damage allowed is maxDamage - effectiveMaxDamage
        int minAllowedDamage = maxDamage - effectiveMaxDamage;

        if (damage < minAllowedDamage) {
            // Trying to repair below the decayed maximum
            ci.cancel();
            // Sets the DAMAGE component directly, because calling setDamageValue again would
            // re-enter this hook.
            stack.set(DataComponents.DAMAGE, minAllowedDamage);
        }
    }
}
