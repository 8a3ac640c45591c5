// Stand-in for Minecraft 1.21.1's MultiPackResourceManager (the game is not to be had here): the server
// data of pack folders laid out as <pack>/data/<namespace>/<path>, lowest priority first.
package net.minecraft.server.packs.resources;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class MultiPackResourceManager implements ResourceManager {
    private final List<Path> packs;

    public MultiPackResourceManager(List<Path> packs) {
        this.packs = packs;
    }

    @Override
    public List<Resource> getResourceStack(ResourceLocation location) {
        List<Resource> stack = new ArrayList<>();
        for (Path pack : packs) {
            Path file = pack.resolve("data").resolve(location.namespace()).resolve(location.path());
            if (Files.isRegularFile(file)) {
                stack.add(new Resource("file/" + pack.getFileName(), file));
            }
        }
        return stack;
    }
}
