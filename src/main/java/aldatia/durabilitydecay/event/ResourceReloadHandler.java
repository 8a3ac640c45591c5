package aldatia.durabilitydecay.event;

import aldatia.durabilitydecay.DurabilityDecay;
import aldatia.durabilitydecay.config.ConfigManager;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

/**
 * Registers the reload listener for datapack config reloading (/reload command)
 */
@EventBusSubscriber(modid = DurabilityDecay.ID)
public class ResourceReloadHandler {

    /**
     * Only logs. The listener itself is added through the AddReloadListenerEvent handler below, so
     * calling this has no other effect.
     */
    public static void register() {
        DurabilityDecay.LOGGER.info("Config reload listener will be registered on server start (NeoForge)");
    }

    @SubscribeEvent
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        // The shared ConfigManager is added each time the event fires, so every datapack reload
        // (including /reload) runs it again on the config that lookups read.
        event.addListener(ConfigManager.getInstance());
        DurabilityDecay.LOGGER.info("Registered decay config reload listener (NeoForge event)");
    }
}
