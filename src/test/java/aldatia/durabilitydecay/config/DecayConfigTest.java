/*
 * Loads one JSON holding a default, an item rule, two tag rules and a disabled list, then checks
 * the lookup order. A disabled item gets a null rule and no decay. An exact item id beats its tag,
 * a tag rule covers other items in the tag, and anything else falls to the default. The diamond
 * gets the default rule yet shouldApplyDecay is false, so having a rule alone does not switch
 * decay on.
 */
package aldatia.durabilitydecay.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** J4: which rule an item gets. */
class DecayConfigTest {
    @Test
    void disabledThenItemThenTagThenDefault() {
        DecayConfig config = new DecayConfig();
        // "disabled" sits inside the "items" object as an array of item ids, not at the top level.
        config.loadFromJson("""
                {"default": {"fraction": 0.11},
                 "items": {"minecraft:diamond_sword": {"fraction": 0.22}, "#minecraft:swords": {"fraction": 0.33},
                           "#minecraft:armor": {"fraction": 0.44}, "disabled": ["minecraft:diamond_chestplate"]}}""");
        ItemStack chestplate = new ItemStack(Items.DIAMOND_CHESTPLATE);
        assertNull(config.getRuleForItem(chestplate));
        assertFalse(config.shouldApplyDecay(chestplate));
        assertEquals(0.22, config.getRuleForItem(new ItemStack(Items.DIAMOND_SWORD)).fraction);
        assertEquals(0.33, config.getRuleForItem(new ItemStack(Items.IRON_SWORD)).fraction);
        assertTrue(config.shouldApplyDecay(new ItemStack(Items.IRON_SWORD)));
        ItemStack diamond = new ItemStack(Items.DIAMOND);
        assertEquals(0.11, config.getRuleForItem(diamond).fraction);
        assertFalse(config.shouldApplyDecay(diamond));
    }
}
