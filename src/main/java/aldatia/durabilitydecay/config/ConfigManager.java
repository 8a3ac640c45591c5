/*
 * Reloads decay rules each time the game reloads its resources. The prepare phase runs on the
 * background executor and folds every durability_decay:decay_rules.json found in datapacks into
 * one JSON object. After the preparation barrier, the apply phase on the game executor clears the
 * shared DecayConfig, reloads the config-folder file into it, and loads the merged datapack object
 * over that. Every constructor call makes the new object the one getInstance returns, so the most
 * recently created instance owns the DecayConfig that other classes read.
 */
package aldatia.durabilitydecay.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import aldatia.durabilitydecay.DurabilityDecay;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Resource reload listener that loads decay configuration from datapacks.
 */
public class ConfigManager implements PreparableReloadListener {
    private static final ResourceLocation CONFIG_ID = 
            ResourceLocation.fromNamespaceAndPath(DurabilityDecay.ID, "decay_rules");
    
    private static ConfigManager INSTANCE;
    
    /**
     * Created once per instance and changed in place by clear and loadFromJson, so a reference
     * taken from getConfig sees each reload.
     */
    private final DecayConfig config = new DecayConfig();

    public ConfigManager() {
        INSTANCE = this;
    }

    public static ConfigManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ConfigManager();
        }
        return INSTANCE;
    }

    public DecayConfig getConfig() {
        return config;
    }

    @Override
    public CompletableFuture<Void> reload(
            PreparationBarrier stage,
            ResourceManager resourceManager,
            ProfilerFiller preparationsProfiler,
            ProfilerFiller reloadProfiler,
            Executor backgroundExecutor,
            Executor gameExecutor) {
        
        // Reads only the resource manager and local state; the shared config is not touched until
        // the apply phase.
        return CompletableFuture.supplyAsync(() -> {
            preparationsProfiler.push("durability_decay_config");
            
            // Try to load JSON config files from resource manager
            JsonObject mergedConfig = new JsonObject();
            
            try {
                ResourceLocation configPath = ResourceLocation.fromNamespaceAndPath(
                        DurabilityDecay.ID, "decay_rules.json");
                
                // One Resource is returned for each pack that contains the file. mergeConfigs lets
                // later entries in this list override earlier ones at top level.
                List<Resource> resources = resourceManager.getResourceStack(configPath);
                
                for (Resource resource : resources) {
                    try (BufferedReader reader = new BufferedReader(
                            new InputStreamReader(resource.open(), StandardCharsets.UTF_8))) {
                        
                        StringBuilder content = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            content.append(line);
                        }
                        
                        JsonObject json = JsonParser.parseString(content.toString()).getAsJsonObject();
                        // Merge this config with the accumulated config
                        mergeConfigs(mergedConfig, json);
                        DurabilityDecay.LOGGER.info("Loaded decay config from: {}", resource.sourcePackId());
                    } catch (Exception e) {
                        // A bad file in one pack is logged and skipped; files merged before it and
                        // those after it still apply.
                        DurabilityDecay.LOGGER.error("Failed to read config from resource", e);
                    }
                }
            } catch (Exception e) {
                // A failure outside the per-file reads leaves mergedConfig empty, so the apply
                // phase uses only the config-folder file.
                DurabilityDecay.LOGGER.warn("No decay config found, using defaults");
            }
            
            preparationsProfiler.pop();
            return mergedConfig;
            
        }, backgroundExecutor).thenCompose(stage::wait).thenAcceptAsync(mergedConfig -> {
            reloadProfiler.push("durability_decay_config_apply");
            
            // Apply the loaded configuration: the config file's rules first, then the datapacks'
            // top-level keys over them.
            config.clear();
            // The config-folder rules are loaded after the clear and before the datapack object,
            // so on an equal key the datapack rule wins.
            ConfigFileManager.loadConfig();
            // An empty merge, meaning no pack supplied the file or every read failed, skips the
            // overlay.
            if (mergedConfig != null && !mergedConfig.entrySet().isEmpty()) {
                config.loadFromJson(mergedConfig.toString());
            }
            reloadProfiler.pop();
            
        }, gameExecutor);
    }
    
    /**
     * Merge multiple configs (for override behavior).
     */
    private void mergeConfigs(JsonObject base, JsonObject overlay) {
        // Only top-level keys merge. Pack A with items {diamond_sword} and pack B with items
        // {diamond_axe} give items {diamond_axe}. The sword rule then survives only if the config
        // file defines it, because loadFromJson adds to the maps the file already filled.
        for (Map.Entry<String, JsonElement> entry : overlay.entrySet()) {
            base.add(entry.getKey(), entry.getValue());
        }
    }
}
