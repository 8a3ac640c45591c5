/*
 * Runs the anvil, grindstone, Mending, damage setter, bar width and bar drawing through the game
 * classes with the mod's mixins applied. Each test starts from a fresh default config in a
 * temporary folder. Helpers build a diamond sword with a given decay and damage, setting decay
 * first so the damage is checked against it. Other helpers take the result of a two-slot anvil or
 * grindstone. swordRule swaps in the sword rule with one extra key appended.
 */
package aldatia.durabilitydecay.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import aldatia.durabilitydecay.config.ConfigFileManager;
import aldatia.durabilitydecay.config.ConfigManager;
import aldatia.durabilitydecay.util.DecayData;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J5-J11 through the stand-in game as the mixin launch weaves it. The default config's diamond
 * sword rule: base 0.02 (32 of 1561 points), fraction 0.3, max 0.6.
 */
class WovenJobsTest {
    /**
     * Left open after the trailing ", " so swordRule appends one key and closes all three objects,
     * e.g. "\"mending_impacts_block\": true" gives {"items": {"minecraft:diamond_sword": {...,
     * "mending_impacts_block": true}}}.
     */
    private static final String SWORD_RULE = "\"minecraft:diamond_sword\": {\"base\": 0.02, \"fraction\": 0.3, \"max\": 0.6, ";

    @BeforeEach
    void defaultConfig(@TempDir Path configDir) {
        new ConfigManager();
        ConfigFileManager.init(configDir);
    }

    private static void swordRule(String more) {
        ConfigManager.getInstance().getConfig().loadFromJson("{\"items\": {" + SWORD_RULE + more + "}}}");
    }

    private static ItemStack sword(int decay, int damage) {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        DecayData.setDecay(sword, decay);
        sword.setDamageValue(damage);
        return sword;
    }

    private static ItemStack anvil(ItemStack left, ItemStack right) {
        AnvilMenu anvil = new AnvilMenu();
        anvil.setItem(0, left);
        anvil.setItem(1, right);
        return anvil.takeResult();
    }

    private static ItemStack grindstone(ItemStack top, ItemStack bottom) {
        GrindstoneMenu grindstone = new GrindstoneMenu();
        grindstone.setItem(0, top);
        grindstone.setItem(1, bottom);
        return grindstone.takeResult();
    }

    private static void assertDecayAndDamage(int decay, int damage, ItemStack stack) {
        assertEquals(decay, DecayData.getDecay(stack));
        assertEquals(damage, stack.getDamageValue());
    }

    /**
     * Damage would fall from 500 to 110, below the new decay of 199, so it ends at 199.
     */
    @Test
    void anvilRepairAddsDecayOverTheLeftItemsAndFloorsDamage() {
        // 390 repaired (a quarter of 1561): 32 + 117 over the 50 carried over.
        assertDecayAndDamage(199, 199, anvil(sword(50, 500), new ItemStack(Items.DIAMOND)));
    }

    @Test
    void anvilBlocksMaterialRepairAtTheDecayedCap() {
        // Decay 100 with damage 100 leaves nothing to repair above the cap, so a diamond gives an
        // empty result.
        assertTrue(anvil(sword(100, 100), new ItemStack(Items.DIAMOND)).isEmpty());
        // Combining with a second sword is still allowed at that cap.
        assertFalse(anvil(sword(100, 100), sword(0, 1000)).isEmpty());
        // At 1560 decay, one point short of 1561, even combining with a sword gives nothing.
        assertTrue(anvil(sword(1560, 1560), sword(0, 1000)).isEmpty());
    }

    @Test
    void grindstoneRestoresDecayThenAddsRepairDecay() {
        // Below the 0.4 threshold the lower decay stays; 1000 - 361 = 639 repaired adds 32 + 192.
        assertDecayAndDamage(324, 361, grindstone(sword(100, 1000), sword(300, 1000)));
        // Above it: 700 + min(0.12, 0.5 * gap) of 1561, times 0.8^3 for REPAIR_COST 3, gives 752;
        // then 300 repaired (down to the top item's decay) adds 122.
        ItemStack worked = sword(700, 1000);
        worked.set(DataComponents.REPAIR_COST, 3);
        assertDecayAndDamage(874, 874, grindstone(worked, sword(900, 1000)));
        swordRule("\"allow_decay_restoration\": false");
        // With restoration off, the same 300 repaired adds 122 onto 900, the bottom sword's decay:
        // 900 + 122 = 1022.
        assertDecayAndDamage(1022, 1022, grindstone(sword(700, 1000), sword(900, 1000)));
    }

    /**
     * Enchants the given stack in place and returns that same stack, so the caller reads the
     * mended result from it.
     */
    private static ItemStack mend(ItemStack stack) {
        stack.enchant(Enchantments.MENDING, 1);
        ServerPlayer player = new ServerPlayer();
        // A damaged sword without Mending comes first in slot order; the orb mends the one behind it.
        player.setItemSlot(EquipmentSlot.MAINHAND, sword(0, 100));
        player.setItemSlot(EquipmentSlot.OFFHAND, stack);
        new ExperienceOrb(10).playerTouch(player);
        return stack;
    }

    @Test
    void mendingAddsDecayOnlyWhenTheRuleSaysSo() {
        // Without the rule key, Mending takes damage from 100 to 80 and decay stays 0.
        assertDecayAndDamage(0, 80, mend(sword(0, 100)));
        swordRule("\"mending_impacts_block\": true");
        // 20 repaired: 32 + 6.
        assertDecayAndDamage(38, 80, mend(sword(0, 100)));
    }

    @Test
    void damageIsNeverSetBelowTheDecay() {
        ItemStack sword = sword(100, 500);
        // Asking for damage 10 on a sword with decay 100 leaves it at 100.
        sword.setDamageValue(10);
        assertEquals(100, sword.getDamageValue());
    }

    @Test
    void barWidthMeasuresAgainstTheDecayedMax() {
        // The decay strip takes round(13 * 561 / 1561) = 5 pixels, so the bar spans the other 8 and
        // 200 of the 1000 left after decay being used gives 8 - 1.6.
        assertEquals(8, Items.DIAMOND_SWORD.getBarWidth(sword(561, 561)));
        assertEquals(6, Items.DIAMOND_SWORD.getBarWidth(sword(561, 761)));
    }

    @Test
    void decayIsDrawnAtTheBarsRightEnd() {
        GuiGraphics graphics = new GuiGraphics();
        graphics.renderItemDecorations(new Font(), sword(600, 700), 0, 0, null);
        // round(13 * 600 / 1561) = 5 pixels, ending where the 13-pixel bar ends.
        assertTrue(graphics.fills.contains(new GuiGraphics.Fill(10, 13, 15, 15, 0xFF660000)));
        // Both rectangles run from x 10 to 15, 5 pixels ending at x + 2 + 13. The dark one covers
        // both rows (y 13 to 15), the coloured one only the top row (y 13 to 14).
        assertTrue(graphics.fills.contains(new GuiGraphics.Fill(10, 13, 15, 14, 0xFFFF6B8E)));
        // Clearing first means the next check sees only the second render, where zero decay draws
        // neither colour.
        graphics.fills.clear();
        graphics.renderItemDecorations(new Font(), sword(0, 700), 0, 0, null);
        assertTrue(graphics.fills.stream().noneMatch(fill -> fill.color() == 0xFF660000 || fill.color() == 0xFFFF6B8E));
    }
}
