// Stand-in for Minecraft 1.21.1's ResourceManager (the game is not to be had here).
package net.minecraft.server.packs.resources;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** Every pack's copy of the file, lowest pack priority first. */
    List<Resource> getResourceStack(ResourceLocation location);
}
