// Stand-in for Minecraft 1.21.1's Holder (the game is not to be had here): a registered value and its tags.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public record Holder<T>(ResourceKey<T> key, T value, List<TagKey<T>> tagList) {
    public Stream<TagKey<T>> tags() {
        return tagList.stream();
    }
}
