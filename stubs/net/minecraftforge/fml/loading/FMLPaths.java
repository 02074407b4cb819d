package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/** Stand-in for Forge's paths: the game directory is the directory the game is started in. */
public enum FMLPaths {
    GAMEDIR;

    public Path get() {
        return Path.of("").toAbsolutePath();
    }
}
