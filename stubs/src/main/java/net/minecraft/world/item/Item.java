// Stand-in for Minecraft 1.21.1's Item (the game is not to be had here): max damage, repair material, bar width.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class Item {
    final int maxDamage;
    private final Item repairMaterial;

    /** maxDamage 0: the item takes no damage; repairMaterial null: no material repairs it. */
    public Item(int maxDamage, Item repairMaterial) {
        this.maxDamage = maxDamage;
        this.repairMaterial = repairMaterial;
    }

    public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) {
        return repairMaterial != null && repairCandidate.getItem() == repairMaterial;
    }

    /** The durability bar's width in pixels, 13 when undamaged. */
    public int getBarWidth(ItemStack stack) {
        return Math.round(13.0F - stack.getDamageValue() * 13.0F / stack.getMaxDamage());
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }
}
