/*
 * Checks that decay is stored under durability_decay.accumulated_decay in the item's custom data,
 * beside another mod's key, which is kept. It also checks that decay clamps to the item's max of
 * 1561. A fully decayed item reports an effective max of 1, a decay fraction of 1 and cannot be
 * repaired. A large negative addDecay clamps back to 0.
 */
package aldatia.durabilitydecay.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

import org.junit.jupiter.api.Test;

/** J12: decay stored in the item's custom data. */
class DecayDataTest {
    @Test
    void storedBesideOtherCustomDataAndClamped() {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        CompoundTag other = new CompoundTag();
        other.putInt("other_mod", 7);
        sword.set(DataComponents.CUSTOM_DATA, CustomData.of(other));

        DecayData.setDecay(sword, 2000);
        CompoundTag stored = sword.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        assertEquals(7, stored.getInt("other_mod"));
        // 2000 is more than the sword's 1561 points, so 1561 is stored.
        assertEquals(1561, stored.getCompound("durability_decay").getInt("accumulated_decay"));
        // 1561 - 1561 would be 0, yet the expected effective max is 1.
        assertEquals(1, DecayData.getEffectiveMaxDurability(sword));
        assertEquals(1f, DecayData.getDecayFraction(sword));
        assertFalse(DecayData.canBeRepaired(sword));

        // Taking 5000 from 1561 clamps at 0 and makes the sword repairable again.
        DecayData.addDecay(sword, -5000);
        assertEquals(0, DecayData.getDecay(sword));
        assertTrue(DecayData.canBeRepaired(sword));
    }
}
