// Stand-in for Minecraft 1.21.1's DataComponentType (the game is not to be had here): a typed item component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
