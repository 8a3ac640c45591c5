/*
 * Writes three datapack folders, each holding data/durability_decay/decay_rules.json, and runs
 * every listener ResourceReloadHandler adds over them in order. The test then checks how pack
 * rules merge with the config file. A broken pack does not stop the others from applying. A later
 * pack's top-level keys replace an earlier pack's. A second reload rereads the config file, so an
 * edit made between reloads takes effect.
 */
package aldatia.durabilitydecay.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import aldatia.durabilitydecay.event.ResourceReloadHandler;

import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J3: the datapack reload that a world start and /reload run. */
class DatapackReloadTest {
    @TempDir
    Path dir;

    private Path pack(String name, String rules) throws IOException {
        Path file = dir.resolve(name).resolve("data/durability_decay/decay_rules.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, rules);
        return dir.resolve(name);
    }

    private static void reload(List<Path> packs) {
        // A new bus each call means the handler is registered once per reload, so each call runs a
        // single set of listeners.
        IEventBus gameBus = BusBuilder.builder().build();
        gameBus.register(ResourceReloadHandler.class);
        for (PreparableReloadListener listener : gameBus.post(new AddReloadListenerEvent()).getListeners()) {
            // Runnable::run executors and join keep the whole reload on this thread and finished
            // before the assertions read the rules.
            listener.reload(CompletableFuture::completedFuture, new MultiPackResourceManager(packs),
                    InactiveProfiler.INSTANCE, InactiveProfiler.INSTANCE, Runnable::run, Runnable::run).join();
        }
    }

    private static double fraction(Item item) {
        return ConfigManager.getInstance().getConfig().getRuleForItem(new ItemStack(item)).fraction;
    }

    @Test
    void datapacksLayerOverTheConfigFile() throws IOException {
        new ConfigManager();
        // The config file then lives at config/durability_decay.json under dir, which the test
        // rewrites further down.
        ConfigFileManager.init(dir.resolve("config"));
        // Order matters: low, then broken, then high, so high's "items" is the one that survives
        // while low's "default" is kept.
        List<Path> packs = List.of(
                pack("low", "{\"default\": {\"fraction\": 0.1}, \"items\": {\"minecraft:iron_sword\": {\"fraction\": 0.4}}}"),
                pack("broken", "{ \"items\": "),
                pack("high", "{\"items\": {\"minecraft:diamond_chestplate\": {\"fraction\": 0.5}}}"));
        reload(packs);
        // The high pack's "items" replaced the low pack's, whose "default" stays.
        assertEquals(0.1, fraction(Items.IRON_SWORD));
        // Over the config file's #minecraft:armor rule, and under it the file's own sword rule.
        assertEquals(0.5, fraction(Items.DIAMOND_CHESTPLATE));
        assertEquals(0.3, fraction(Items.DIAMOND_SWORD));

        // Only the file changes between the two reloads, so 0.8 showing up proves the datapack
        // reload rereads the config file.
        Files.writeString(dir.resolve("config/durability_decay.json"), "{\"items\": {\"minecraft:diamond_sword\": {\"fraction\": 0.8}}}");
        reload(packs);
        assertEquals(0.8, fraction(Items.DIAMOND_SWORD));
    }
}
