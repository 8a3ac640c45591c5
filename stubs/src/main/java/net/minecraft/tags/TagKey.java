// Stand-in for Minecraft 1.21.1's TagKey (the game is not to be had here): the id of a tag.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location) {
}
