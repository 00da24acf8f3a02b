// Stand-in for FML's FMLPaths: only the members this mod calls.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** The game's folders, resolved against the game folder the host names. */
public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;
    private Path absolute;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path gameDir) {
        for (FMLPaths path : values()) path.absolute = gameDir.resolve(path.relative).toAbsolutePath().normalize();
    }

    public Path get() {
        if (absolute == null) loadAbsolutePaths(Path.of("."));
        return absolute;
    }
}
