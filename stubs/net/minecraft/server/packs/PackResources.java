package net.minecraft.server.packs;

/** Stand-in for the game's resource or data pack: it tells its pack id. */
public interface PackResources {
    String packId();
}
