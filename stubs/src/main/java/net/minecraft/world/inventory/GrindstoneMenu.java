// Stand-in for Minecraft 1.21.1's GrindstoneMenu (the game is not to be had here): combining two of the
// same item; one item alone comes out as a copy. No enchantments are removed.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class GrindstoneMenu {
    final Container repairSlots = new SimpleContainer(2);
    private final Container resultSlots = new SimpleContainer(1);

    /** A player puts a stack into slot 0 (top) or 1 (bottom). */
    public void setItem(int slot, ItemStack stack) {
        repairSlots.setItem(slot, stack);
        createResult();
    }

    /** A player takes the result, which uses up the inputs; EMPTY when there is none. */
    public ItemStack takeResult() {
        ItemStack result = resultSlots.getItem(0);
        if (!result.isEmpty()) {
            repairSlots.setItem(0, ItemStack.EMPTY);
            repairSlots.setItem(1, ItemStack.EMPTY);
            resultSlots.setItem(0, ItemStack.EMPTY);
        }
        return result;
    }

    /** Two of the same damageable item: both items' remaining durability plus 5%. */
    private void createResult() {
        ItemStack top = repairSlots.getItem(0);
        ItemStack bottom = repairSlots.getItem(1);
        ItemStack result = ItemStack.EMPTY;
        if (!top.isEmpty() && !bottom.isEmpty()) {
            if (top.getItem() == bottom.getItem() && top.isDamageableItem()) {
                int max = top.getMaxDamage();
                result = top.copy();
                result.setDamageValue(top.getDamageValue() - (max - bottom.getDamageValue()) - max * 5 / 100);
            }
        } else if (!top.isEmpty() || !bottom.isEmpty()) {
            result = (top.isEmpty() ? bottom : top).copy();
        }
        resultSlots.setItem(0, result);
    }
}
