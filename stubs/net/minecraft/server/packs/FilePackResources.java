package net.minecraft.server.packs;

import java.io.File;

/** Stand-in for the game's pack read from a zip file. */
public record FilePackResources(String packId, File zip, boolean builtin) implements PackResources {
}
