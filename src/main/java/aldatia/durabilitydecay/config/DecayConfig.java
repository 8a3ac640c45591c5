/*
 * Holds the rules that set how much an item's maximum durability decays on repair: one default
 * rule, rules per item id, rules per item tag, and item ids exempt from decay. loadFromJson fills
 * these from JSON text and adds to what is already stored, while clear resets everything. The
 * config-file load and the datapack load both write into the same instance. A lookup checks
 * exemptions first, then the exact item, then the item's tags, and finally falls back to the
 * default.
 */
package aldatia.durabilitydecay.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import aldatia.durabilitydecay.DurabilityDecay;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Parses and stores the decay configuration from the datapack.
 */
public class DecayConfig {
    /**
     * Replaced as a whole when JSON has a "default" object, and reset by clear; it is never null.
     */
    private DecayRule defaultRule = DecayRule.defaultRule();
    private final Map<ResourceLocation, DecayRule> itemRules = new HashMap<>();
    /**
     * Keys are tag ids without the '#', so "#minecraft:armor" is stored as minecraft:armor.
     */
    private final Map<ResourceLocation, DecayRule> tagRules = new HashMap<>();
    /**
     * Filled from the "disabled" array inside "items"; ids are added across loads and removed only
     * by clear.
     */
    private final Set<ResourceLocation> disabledItems = new HashSet<>();

    /**
     * Get the decay rule for a specific item.
     */
    public DecayRule getRuleForItem(ItemStack stack) {
        // Empty stacks get the default rule here, although shouldApplyDecay rejects them before
        // calling this.
        if (stack.isEmpty()) {
            return defaultRule;
        }

        Item item = stack.getItem();
        ResourceLocation itemId = getItemId(item);

        // Check if item is disabled
        if (disabledItems.contains(itemId)) {
            // The exemption check comes before the item and tag checks, so an exempt id ignores
            // any rule configured for it.
            return null; // No decay for this item
        }

        // Check for specific item rule
        if (itemRules.containsKey(itemId)) {
            // An exact item rule takes precedence over every tag rule.
            return itemRules.get(itemId);
        }

        // Check for tag rules
        for (var tag : BuiltInRegistries.ITEM.getHolderOrThrow(BuiltInRegistries.ITEM.getResourceKey(item).get()).tags().toList()) {
            // Tags are tried in the order the registry holder lists them, and the first configured
            // one wins. An item in two configured tags gets whichever comes first in that order.
            ResourceLocation tagId = tag.location();
            if (tagRules.containsKey(tagId)) {
                return tagRules.get(tagId);
            }
        }

        return defaultRule;
    }

    /**
     * Should decay be applied to this item?
     */
    public boolean shouldApplyDecay(ItemStack stack) {
        // Non-damageable items never decay, whatever the config holds.
        if (stack.isEmpty() || !stack.isDamageableItem()){
            return false;
        }
        DecayRule rule = getRuleForItem(stack);
        return rule != null;
    }

    /**
     * Load decay configuration from JSON.
     * Format:
     * {
     *   "default": { "base": 0.02, "fraction": 0.25, "max": 0.50 },
     *   "items": {
     *     "minecraft:diamond_sword": { "base": 0.03, "fraction": 0.30, "max": 0.60 },
     *     "#minecraft:armor": { "base": 0.04, "fraction": 0.20, "max": 0.45 },
     *     "disabled": ["minecraft:elytra"]
     *   }
     * }
     */
    public void loadFromJson(String jsonString) {
        try {
            // Any exception, from invalid JSON to a non-object value or a malformed id, stops the
            // rest of this load; entries already put stay in the maps.
            JsonObject root = JsonParser.parseString(jsonString).getAsJsonObject();
            
            // Parse default rule
            if (root.has("default")) {
                // Fields missing inside "default" take fromJson's built-in values, not the
                // previous default rule's values.
                defaultRule = DecayRule.fromJson(root.getAsJsonObject("default"));
            }
            
            // Parse item rules and tag rules
            if (root.has("items")) {
                JsonObject items = root.getAsJsonObject("items");
                
                for (Map.Entry<String, JsonElement> entry : items.entrySet()) {
                    String key = entry.getKey();
                    
                    if (key.startsWith("#")) {
                        // Tag rule
                        ResourceLocation tagId = ResourceLocation.parse(key.substring(1));
                        DecayRule rule = DecayRule.fromJson(entry.getValue().getAsJsonObject());
                        // put replaces an existing rule for the same tag, so a later load
                        // overrides an earlier one key by key.
                        tagRules.put(tagId, rule);
                    } else if (key.equals("disabled")) {
                        for (var element : entry.getValue().getAsJsonArray()) {
                            // Each array element must be a string id.
                            disabledItems.add(ResourceLocation.parse(element.getAsString()));
                        }
                    } else {
                        // Item rule
                        ResourceLocation itemId = ResourceLocation.parse(key);
                        DecayRule rule = DecayRule.fromJson(entry.getValue().getAsJsonObject());
                        itemRules.put(itemId, rule);
                    }
                }
            }
            
            // The counts cover the item and tag maps only, not disabled ids or the default rule.
            DurabilityDecay.LOGGER.info("Loaded decay config: {} item rules, {} tag rules", 
                    itemRules.size(), tagRules.size());
            
        } catch (Exception e) {
            DurabilityDecay.LOGGER.error("Failed to parse decay config JSON", e);
        }
    }

    /**
     * Clear all configuration data.
     */
    public void clear() {
        // Resets to the built-in rule rather than null, so every lookup still has a fallback.
        defaultRule = DecayRule.defaultRule();
        itemRules.clear();
        tagRules.clear();
        disabledItems.clear();
    }

    private ResourceLocation getItemId(Item item) {
        return BuiltInRegistries.ITEM.getKey(item);
    }

    public DecayRule getDefaultRule() {
        return defaultRule;
    }
}
