package dev.latvian.mods.kubejs.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.PackResources;

/** Stand-in for KubeJS's client resource pack hook: gives the client's resource packs. */
public final class GeneratedClientResourcePack {
    private GeneratedClientResourcePack() {
    }

    public static List<PackResources> inject(Minecraft client, List<PackResources> packs) {
        return new ArrayList<>(packs);
    }
}
