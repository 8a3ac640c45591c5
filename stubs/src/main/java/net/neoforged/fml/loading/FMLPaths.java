// Stand-in for FML 4's FMLPaths (NeoForge's loader is not to be had here): folders below the game dir.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relativePath;
    private Path absolutePath;

    FMLPaths(String relativePath) {
        this.relativePath = relativePath;
    }

    /** Called by the loader at start with the game dir. */
    public static void loadAbsolutePaths(Path rootPath) {
        for (FMLPaths path : values()) {
            // No folder is created here; FML creates missing directories.
            path.absolutePath = rootPath.resolve(path.relativePath).toAbsolutePath().normalize();
        }
    }

    public Path get() {
        return absolutePath;
    }
}
