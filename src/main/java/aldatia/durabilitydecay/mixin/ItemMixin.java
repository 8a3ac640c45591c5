package aldatia.durabilitydecay.mixin;

import aldatia.durabilitydecay.util.DecayData;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to modify how item durability bars are displayed
 * Shows decay as a separate visual element in the durability bar
 */
@Mixin(Item.class)
public class ItemMixin {

    /**
     * Modify getBarWidth to show decay as a distinct portion of the bar
     * The durability bar width represents how much durability is left (0-13 pixels)
     * We need to adjust this to show the decay as a separate element
     */
    @Inject(method = "getBarWidth(Lnet/minecraft/world/item/ItemStack;)I",
            at = @At("HEAD"),
            cancellable = true)
    private void adjustBarForDecay(ItemStack stack, CallbackInfoReturnable<Integer> cir) {
        // Returning without setting a value leaves vanilla's bar width in place.
        if (stack.isEmpty() || !stack.isDamageableItem()) {
            return; // Use default behavior
        }

        int decay = DecayData.getDecay(stack);
        if (decay <= 0) {
            return; // No decay, use default behavior
        }

        // Calculate effective maximum durability with decay applied
        int maxDamage = stack.getMaxDamage();
        // This is positive whenever decay is less than maxDamage. If decay reaches maxDamage, the
        // division below is by zero or a negative value.
        int effectiveMaxDamage = maxDamage - decay;
        int currentDamage = stack.getDamageValue();

        // Calculate how full the bar should be based on effective maximum
        // When effective max is 0 (fully decayed), the bar should be 0
        // The bar represents the remaining durability relative to the effective maximum
        int effectiveDamage = Math.max(0, currentDamage - (maxDamage - effectiveMaxDamage));

        // Calculate the width of the bar (0-13 pixels, less the decay strip that ItemRendererMixin
        // draws at the right end, so the bar stops where the strip starts)
        // This shows the remaining durability as a fraction of the effective maximum
        float usableWidth = 13 - Math.round(13 * ((float) decay / maxDamage));
        int barWidth = Math.round(usableWidth - ((effectiveDamage * usableWidth) / effectiveMaxDamage));

        // Return the adjusted bar width so the durability bar shows the decayed max durability
        cir.setReturnValue(barWidth);
    }
}
