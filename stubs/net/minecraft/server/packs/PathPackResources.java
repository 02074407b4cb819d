package net.minecraft.server.packs;

import java.nio.file.Path;

/** Stand-in for the game's pack read from a folder. */
public record PathPackResources(String packId, Path root, boolean builtin) implements PackResources {
}
