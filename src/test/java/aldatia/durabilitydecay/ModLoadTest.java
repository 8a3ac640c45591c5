/*
 * Loads the mod against a temporary game directory and checks the config file's life cycle. The
 * first load writes a default file, and an existing file is read and left byte for byte.
 * reloadConfig picks up edits, while an empty or truncated file keeps the last good rules. It also
 * checks that the mod's onInitialize runs only once FMLCommonSetupEvent is posted, not when the
 * mod is constructed.
 */
package aldatia.durabilitydecay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import aldatia.durabilitydecay.config.ConfigFileManager;
import aldatia.durabilitydecay.config.ConfigManager;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J1 mod load and J2 config file reload, as FML constructs the mod. */
class ModLoadTest {
    @TempDir
    Path gameDir;
    Path configFile;
    boolean commonSetupReached;

    @BeforeEach
    void freshConfig() {
        new ConfigManager();
        configFile = gameDir.resolve("config/durability_decay.json");
    }

    private IEventBus loadMod() {
        // FMLPaths must point at gameDir before the mod is built, since the first test expects the
        // config file to exist as soon as loadMod returns.
        FMLPaths.loadAbsolutePaths(gameDir);
        IEventBus modBus = BusBuilder.builder().build();
        // The anonymous subclass swaps onInitialize for a flag, so the test sees when common setup
        // reaches it without running the mod's own setup.
        new DurabilityDecay(modBus, new ModContainer()) {
            @Override
            public void onInitialize() {
                commonSetupReached = true;
            }
        };
        return modBus;
    }

    private static double swordFraction() {
        return ConfigManager.getInstance().getConfig().getRuleForItem(new ItemStack(Items.DIAMOND_SWORD)).fraction;
    }

    @Test
    void loadWritesDefaultConfigAndCommonSetupRuns() {
        IEventBus modBus = loadMod();
        assertTrue(Files.isRegularFile(configFile));
        // 0.3 is the sword fraction that the default file carries.
        assertEquals(0.3, swordFraction());
        // Constructing the mod alone has not called onInitialize.
        assertFalse(commonSetupReached);
        modBus.post(new FMLCommonSetupEvent());
        assertTrue(commonSetupReached);
    }

    @Test
    void existingConfigIsReadNotOverwritten() throws IOException {
        String own = "{\"items\": {\"minecraft:diamond_sword\": {\"fraction\": 0.9}}}";
        Files.createDirectories(configFile.getParent());
        Files.writeString(configFile, own);
        loadMod();
        assertEquals(own, Files.readString(configFile));
        assertEquals(0.9, swordFraction());
    }

    @Test
    void reloadTakesEditsAndKeepsRulesOnEmptyOrBrokenFile() throws IOException {
        loadMod();
        Files.writeString(configFile, "{\"items\": {\"minecraft:diamond_sword\": {\"fraction\": 0.7}}}");
        ConfigFileManager.reloadConfig();
        assertEquals(0.7, swordFraction());
        // An empty file and a truncated object both fail to load, and the sword keeps 0.7 from the
        // last good read.
        for (String bad : new String[] {"", "{ \"items\": "}) {
            Files.writeString(configFile, bad);
            ConfigFileManager.reloadConfig();
            assertEquals(0.7, swordFraction());
        }
    }
}
