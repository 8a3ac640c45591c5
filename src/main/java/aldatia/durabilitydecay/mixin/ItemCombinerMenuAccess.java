package aldatia.durabilitydecay.mixin;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.ItemCombinerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the input and result slots of anvil-like menus to the anvil mixins
 */
@Mixin(ItemCombinerMenu.class)
public interface ItemCombinerMenuAccess {
    /**
     * These strings must match ItemCombinerMenu's field names, or Mixin fails to apply the
     * accessor.
     */
    @Accessor("inputSlots")
    Container getInputSlots();

    @Accessor("resultSlots")
    Container getResultSlots();
}
