package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

/** Stand-in for the game's resource manager over several packs, listed in order. */
public class MultiPackResourceManager implements CloseableResourceManager {
    private final List<PackResources> packs;

    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
        this.packs = List.copyOf(packs);
    }

    @Override
    public Stream<PackResources> m_7536_() {
        return packs.stream();
    }
}
