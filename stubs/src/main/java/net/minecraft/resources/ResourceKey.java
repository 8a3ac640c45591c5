// Stand-in for Minecraft 1.21.1's ResourceKey (the game is not to be had here): the key of a registry entry.
package net.minecraft.resources;

/**
 * No registry name here, so equal ids give equal keys, unlike Minecraft's.
 */
public record ResourceKey<T>(ResourceLocation location) {
}
