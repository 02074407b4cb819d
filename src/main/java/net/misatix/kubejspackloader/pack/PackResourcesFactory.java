/*
 * Builds Minecraft PackResources for each discovered pack that contains the folder for the
 * requested type: "assets" for client resources and "data" for any other type. Packs are visited
 * in scanner order and each is closed after its check. A failure on one pack is logged and the
 * rest are still mapped.
 */
package net.misatix.kubejspackloader.pack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.FilePackResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.misatix.kubejspackloader.KubeJSPackLoader;

public final class PackResourcesFactory {
    private PackResourcesFactory() {
    }

    public static List<PackResources> create(PackType type) {
        String folder = type == PackType.CLIENT_RESOURCES ? "assets" : "data";
        List<PackResources> result = new ArrayList<>();

        List<DiscoveredPack> packs = PackScanner.discover();
        for (DiscoveredPack discovered : packs) {
            // try-with-resources closes the zip file system that hasDirectory may have opened. The
            // PackResources built below are created from the source path, not from that file
            // system.
            try (DiscoveredPack pack = discovered) {
                if (!pack.hasDirectory(folder)) {
                    continue;
                }

                // For example, pack "tools" gets the id "kubejspackloader/_packs/tools".
                String packId = KubeJSPackLoader.MOD_ID + "/_packs/" + pack.name();
                PackResources resources;

                if (pack.isZip()) {
                    resources = new FilePackResources(packId, pack.sourcePath().toFile(), false);
                } else {
                    resources = new PathPackResources(packId, pack.sourcePath(), true);
                }

                result.add(resources);
                KubeJSPackLoader.LOGGER.info("Mapped {} from pack '_packs/{}'", folder, pack.name());
            } catch (Exception e) {
                KubeJSPackLoader.LOGGER.error("Failed to map {} for pack '{}'", folder, discovered.name(), e);
            }
        }

        return result;
    }
}
