// Stand-in for Minecraft 1.21.1's AnvilMenu (the game is not to be had here): material repair and
// combining two of the same item; no renaming or enchanting.
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public class AnvilMenu extends ItemCombinerMenu {
    /**
     * Left item damaged and right item its repair material: a quarter of the max durability per
     * material item. Right item the same item: both items' remaining durability plus 12%. Each use
     * raises the result's REPAIR_COST to twice the left one's plus one.
     */
    @Override
    public void createResult() {
        ItemStack left = inputSlots.getItem(0);
        ItemStack right = inputSlots.getItem(1);
        ItemStack result = ItemStack.EMPTY;
        if (left.isDamaged() && !right.isEmpty()) {
            int max = left.getMaxDamage();
            if (left.getItem().isValidRepairItem(left, right)) {
                result = left.copy();
                // All the material counts and is used; Minecraft takes only what full repair
                // needs.
                result.setDamageValue(left.getDamageValue() - max / 4 * right.getCount());
            } else if (right.getItem() == left.getItem()) {
                result = left.copy();
                result.setDamageValue(left.getDamageValue() - (max - right.getDamageValue()) - max * 12 / 100);
            }
            if (!result.isEmpty()) {
                result.set(DataComponents.REPAIR_COST, left.getOrDefault(DataComponents.REPAIR_COST, 0) * 2 + 1);
            }
        }
        resultSlots.setItem(0, result);
    }
}
