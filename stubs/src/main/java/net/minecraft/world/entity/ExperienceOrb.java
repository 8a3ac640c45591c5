// Stand-in for Minecraft 1.21.1's ExperienceOrb (the game is not to be had here): Mending repair on touch.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

public class ExperienceOrb {
    private int value;

    public ExperienceOrb(int value) {
        this.value = value;
    }

    /** The orb's experience first mends, and the player gets what is left. */
    public void playerTouch(ServerPlayer player) {
        player.giveExperiencePoints(repairPlayerItems(player, value));
        value = 0;
    }

    /** Repairs the first damaged equipped item with Mending, two durability a point; returns the points left. */
    private int repairPlayerItems(ServerPlayer player, int value) {
        // First match in slot order, once; Minecraft picks at random and repeats.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.isDamaged() && EnchantmentHelper.getItemEnchantmentLevel(Enchantments.MENDING, stack) > 0) {
                int repaired = Math.min(value * 2, stack.getDamageValue());
                stack.setDamageValue(stack.getDamageValue() - repaired);
                return value - repaired / 2;
            }
        }
        return value;
    }
}
