/*
 * Keeps the JSON decay config in the game's config directory. init resolves the file, writes
 * default text when it is absent, then loads it. Loading parses the file with Gson and hands its
 * text to the shared DecayConfig owned by ConfigManager, the same object the datapack reload
 * fills. The file reference is static and set only by init, so init must run before loadConfig or
 * reloadConfig. ConfigManager.reload calls loadConfig again on every resource reload, after
 * clearing the config.
 */
package aldatia.durabilitydecay.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;

import aldatia.durabilitydecay.DurabilityDecay;

/**
 * Manages the decay configuration file in the config folder.
 * <p>
 * The config file is created automatically with defaults if it doesn't exist.
 */
public class ConfigFileManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE_NAME = "durability_decay.json";
    
    /**
     * Stays null until init runs; loadConfig, reloadConfig and getConfigFile all depend on it
     * being set.
     */
    private static File configFile;
    
    /**
     * Initialize the config file manager and create default config if needed.
     * 
     * @param configDir The config directory path
     */
    public static void init(Path configDir) {
        configFile = configDir.resolve(CONFIG_FILE_NAME).toFile();
        
        // An existing file is never overwritten, so edits survive restarts; only a missing file
        // gets the default text.
        if (!configFile.exists()) {
            createDefaultConfig();
        }
        
        loadConfig();
    }
    
    /**
     * Create a default config file.
     */
    private static void createDefaultConfig() {
        try {
            // Creates the config directory if needed; its boolean result is not checked, and a
            // real failure shows up as an IOException from the writer below.
            configFile.getParentFile().mkdirs();
            
            // Holds a "default" rule plus an "items" map keyed by item ids and by one tag id with
            // a leading '#', the two key shapes DecayConfig.loadFromJson distinguishes.
            String defaultConfig = """
                {
                  "default": {
                    "base": 0,
                    "fraction": 0.25,
                    "max": 0.5,
                    "min": 0,
                    "mending_impacts_block": false,
                    "allow_decay_restoration": true,
                    "restoration_min_threshold": 0.40,
                    "restoration_base": 0.12,
                    "restoration_scaling": 0.5,
                    "restoration_min_amount": 0.03,
                    "restoration_tier_bonus": 0.02,
                    "restoration_work_penalty": 0.8,
                    "restoration_max_cap": 0.95
                  },
                  "items": {
                    "minecraft:diamond_sword": {
                      "base": 0.02,
                      "fraction": 0.3,
                      "max": 0.6,
                      "min": 0,
                      "mending_impacts_block": false
                    },
                    "minecraft:diamond_pickaxe": {
                      "base": 0.02,
                      "fraction": 0.3,
                      "max": 0.6,
                      "min": 0,
                      "mending_impacts_block": false
                    },
                    "minecraft:diamond_axe": {
                      "base": 0.02,
                      "fraction": 0.3,
                      "max": 0.6,
                      "min": 0,
                      "mending_impacts_block": false
                    },
                    "minecraft:netherite_sword": {
                      "base": 0.01,
                      "fraction": 0.2,
                      "max": 0.5,
                      "min": 0,
                      "mending_impacts_block": false
                    },
                    "minecraft:netherite_pickaxe": {
                      "base": 0.01,
                      "fraction": 0.2,
                      "max": 0.5,
                      "min": 0,
                      "mending_impacts_block": false
                    },
                    "#minecraft:armor": {
                      "base": 0.03,
                      "fraction": 0.35,
                      "max": 0.7,
                      "min": 0,
                      "mending_impacts_block": false
                    }
                  }
                }
                """;
            
            try (FileWriter writer = new FileWriter(configFile)) {
                writer.write(defaultConfig);
            }
            
            DurabilityDecay.LOGGER.info("Created default config file at: {}", configFile.getAbsolutePath());
        } catch (IOException e) {
            // A failed write is only logged; loadConfig then finds no file, warns and returns, so
            // the config keeps its built-in rules.
            DurabilityDecay.LOGGER.error("Failed to create default config file", e);
        }
    }
    
    /**
     * Load the config file and populate the ConfigManager.
     */
    public static void loadConfig() {
        // With no file nothing is loaded, and the shared DecayConfig keeps what it already holds,
        // which after a clear is just the built-in default rule.
        if (!configFile.exists()) {
            DurabilityDecay.LOGGER.warn("Config file not found, using defaults");
            return;
        }
        
        try (FileReader reader = new FileReader(configFile)) {
            // The parsed tree is serialised back to text because loadFromJson takes a string. An
            // empty file yields no object, and the resulting exception ends up in the catch below.
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            
            // Load the config by converting back to string and parsing it
            ConfigManager.getInstance().getConfig().loadFromJson(json.toString());
            
            DurabilityDecay.LOGGER.info("Loaded config from: {}", configFile.getAbsolutePath());
        } catch (Exception e) {
            // Failures are logged, not rethrown, so the rules already in the shared config stay in
            // place.
            DurabilityDecay.LOGGER.error("Failed to load config file", e);
        }
    }
    
    /**
     * Reload the config file.
     */
    public static void reloadConfig() {
        DurabilityDecay.LOGGER.info("Reloading config...");
        // loadFromJson adds and replaces entries without clearing, so keys removed from the file
        // stay in effect until DecayConfig.clear runs, as ConfigManager.reload does before
        // loading.
        loadConfig();
    }
    
    /**
     * Get the config file location.
     */
    public static File getConfigFile() {
        return configFile;
    }
}
