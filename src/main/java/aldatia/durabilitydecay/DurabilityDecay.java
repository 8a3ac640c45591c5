package aldatia.durabilitydecay;

import aldatia.durabilitydecay.config.ConfigFileManager;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Durability Decay - A NeoForge mod that makes item repairs permanent maxDamage reductions.
 * <p>
 * Features:
 * - Repairing items permanently reduces their maximum durability
 * - Decay rules configurable from the config folder and from datapacks
 */
@Mod(DurabilityDecay.ID)
public class DurabilityDecay {
    public static final String MODNAME = "Durability Decay";
    public static final String ID = "durability_decay";

    public static final Logger LOGGER = LogManager.getLogger(MODNAME);

    /**
     * Registers both setup listeners on the mod bus, then loads the config file here, so the decay
     * rules exist before common setup runs.
     */
    public DurabilityDecay(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::clientSetup);
        
        // Initialize config file manager
        ConfigFileManager.init(FMLPaths.CONFIGDIR.get());
    }

    /**
     * Initialize the mod.
     */
    public void onInitialize() {
        // Logging only; the config was already read in the constructor, so this method loads
        // nothing itself.
        LOGGER.info("Initializing {}", MODNAME);
        LOGGER.info("Config loaded from config folder");
    }

    /**
     * Initialize client-side features.
     */
    public void onInitializeClient() {
        // Client-side initialization if needed
    }

    /**
     * Runs on the mod event bus during common setup, once on both client and dedicated server.
     */
    public void commonSetup(FMLCommonSetupEvent event) {
        onInitialize();
    }

    /**
     * Fired only on the physical client, so onInitializeClient never runs on a dedicated server.
     */
    public void clientSetup(FMLClientSetupEvent event) {
        onInitializeClient();
    }
}
