/*
 * Declares a mixin on EnchantmentHelper that adds no fields, methods or injections.
 */
package aldatia.durabilitydecay.mixin;

import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(EnchantmentHelper.class)
public class MendingEnchantmentMixin {
}
