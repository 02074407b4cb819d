package net.minecraft.server.packs.resources;

import java.util.stream.Stream;

import net.minecraft.server.packs.PackResources;

/** Stand-in for the game's resource manager; m_7536_ is the game's runtime name for listing its packs. */
public interface CloseableResourceManager {
    Stream<PackResources> m_7536_();
}
