// Stand-in for Minecraft 1.21.1's ItemCombinerMenu (the game is not to be had here): two input slots
// and a result slot that is computed again whenever a player changes an input.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public abstract class ItemCombinerMenu {
    protected final Container inputSlots = new SimpleContainer(2);
    protected final Container resultSlots = new SimpleContainer(1);

    public abstract void createResult();

    /** A player puts a stack into input slot 0 (left) or 1 (right). */
    public void setItem(int slot, ItemStack stack) {
        inputSlots.setItem(slot, stack);
        createResult();
    }

    /** A player takes the result, which uses up the inputs; EMPTY when there is none. */
    public ItemStack takeResult() {
        ItemStack result = resultSlots.getItem(0);
        if (!result.isEmpty()) {
            inputSlots.setItem(0, ItemStack.EMPTY);
            inputSlots.setItem(1, ItemStack.EMPTY);
            resultSlots.setItem(0, ItemStack.EMPTY);
        }
        return result;
    }
}
