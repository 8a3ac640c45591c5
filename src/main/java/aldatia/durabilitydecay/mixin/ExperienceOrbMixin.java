package aldatia.durabilitydecay.mixin;

import aldatia.durabilitydecay.util.DecayCalculator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to track XP orb mending repairs and apply decay
 */
@Mixin(ExperienceOrb.class)
public abstract class ExperienceOrbMixin {

    /**
     * Declared but not read here, since the mixin uses the method's value parameter instead.
     */
    @Shadow
    private int value;

    /**
     * Per-orb state that carries the captured stack from the HEAD hook to the RETURN hook of the
     * same call.
     */
    @Unique
    private ItemStack durability_decay$lastRepairedItem = ItemStack.EMPTY;
    @Unique
    private int durability_decay$lastDamageValue = 0;

    /**
     * Capture the item before mending repairs it
     */
    @Inject(method = "repairPlayerItems(Lnet/minecraft/server/level/ServerPlayer;I)I",
            at = @At("HEAD"))
    private void captureBeforeRepair(ServerPlayer player, int value, CallbackInfoReturnable<Integer> cir) {
        // Capture which item will be repaired and its current damage
        // Check all equipment slots using EquipmentSlot.values()
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Takes the first damaged, damageable item in EquipmentSlot order. The decay only
            // lands correctly if mending repaired that same stack.
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.isDamaged() && stack.isDamageableItem()) {
                durability_decay$lastRepairedItem = stack;
                durability_decay$lastDamageValue = stack.getDamageValue();
                // Stops at the first match, so only one item is tracked per call.
                break;
            }
        }
    }

    /**
     * After mending completes, apply decay to the repaired item
     */
    @Inject(method = "repairPlayerItems(Lnet/minecraft/server/level/ServerPlayer;I)I",
            at = @At("RETURN"))
    private void applyDecayAfterRepair(ServerPlayer player, int value, CallbackInfoReturnable<Integer> cir) {
        // If we captured an item, check if it was repaired and apply decay
        if (!durability_decay$lastRepairedItem.isEmpty()) {
            // The stack reference was captured earlier, so this reads its damage after mending has
            // changed it.
            int damageAfter = durability_decay$lastRepairedItem.getDamageValue();
            int repairedAmount = DecayCalculator.calculateRepairedAmount(durability_decay$lastDamageValue, damageAfter);

            if (repairedAmount > 0) {
                // The true flag marks this as a repair, unlike the anvil and grindstone paths,
                // which pass false.
                DecayCalculator.applyDecay(durability_decay$lastRepairedItem, repairedAmount, true); // true = treat as repair
            }

            // Clear for next use
            durability_decay$lastRepairedItem = ItemStack.EMPTY;
            // Reset so the next call does not reuse a stale stack or baseline.
            durability_decay$lastDamageValue = 0;
        }
    }
}
