// Stand-in for Minecraft 1.21.1's Registry (the game is not to be had here): ids, keys and tags of
// registered values.
package net.minecraft.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final Map<T, Holder<T>> byValue = new HashMap<>();
    private final Map<ResourceKey<T>, Holder<T>> byKey = new HashMap<>();

    /**
     * A duplicate id or value overwrites silently here, unlike the game's registry, which throws
     * on a duplicate key.
     */
    public <V extends T> V register(ResourceLocation id, V value, List<TagKey<T>> tags) {
        Holder<T> holder = new Holder<>(new ResourceKey<>(id), value, tags);
        byValue.put(value, holder);
        byKey.put(holder.key(), holder);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return getResourceKey(value).map(ResourceKey::location).orElse(null);
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder::key);
    }

    public Holder<T> getHolderOrThrow(ResourceKey<T> key) {
        Holder<T> holder = byKey.get(key);
        if (holder == null) {
            throw new IllegalStateException("Missing key in registry: " + key.location());
        }
        return holder;
    }
}
