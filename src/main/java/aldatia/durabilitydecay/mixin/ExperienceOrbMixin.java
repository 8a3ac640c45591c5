package aldatia.durabilitydecay.mixin;

import java.util.IdentityHashMap;
import java.util.Map;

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
     * Per-orb state that carries each captured stack and its damage from the HEAD hook to the
     * RETURN hook of the same call.
     */
    @Unique
    private final Map<ItemStack, Integer> durability_decay$lastDamageValues = new IdentityHashMap<>();

    /**
     * Capture the item before mending repairs it
     */
    @Inject(method = "repairPlayerItems(Lnet/minecraft/server/level/ServerPlayer;I)I",
            at = @At("HEAD"))
    private void captureBeforeRepair(ServerPlayer player, int value, CallbackInfoReturnable<Integer> cir) {
        // Capture the items that may be repaired and their current damage
        // Check all equipment slots using EquipmentSlot.values()
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Mending picks one of the damaged items, so every damaged, damageable item is
            // tracked; a nested call keeps the damage captured first.
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.isDamaged() && stack.isDamageableItem()) {
                durability_decay$lastDamageValues.putIfAbsent(stack, stack.getDamageValue());
            }
        }
    }

    /**
     * After mending completes, apply decay to the repaired item
     */
    @Inject(method = "repairPlayerItems(Lnet/minecraft/server/level/ServerPlayer;I)I",
            at = @At("RETURN"))
    private void applyDecayAfterRepair(ServerPlayer player, int value, CallbackInfoReturnable<Integer> cir) {
        // For each captured item, check if it was repaired and apply decay
        for (Map.Entry<ItemStack, Integer> captured : durability_decay$lastDamageValues.entrySet()) {
            // The stack reference was captured earlier, so this reads its damage after mending has
            // changed it.
            int damageAfter = captured.getKey().getDamageValue();
            int repairedAmount = DecayCalculator.calculateRepairedAmount(captured.getValue(), damageAfter);

            if (repairedAmount > 0) {
                // The true flag marks this as a mending repair, unlike the anvil and grindstone
                // paths, which pass false.
                DecayCalculator.applyDecay(captured.getKey(), repairedAmount, true); // true = mending
            }
        }
        // Clear so the next call does not reuse a stale stack or baseline.
        durability_decay$lastDamageValues.clear();
    }
}
