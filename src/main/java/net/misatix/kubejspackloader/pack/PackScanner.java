/*
 * Locates the packs folder under the game directory and turns its immediate entries into
 * DiscoveredPack instances. Each discover() call rescans the folder. It returns an empty list when
 * the folder is missing or cannot be listed. Entries are sorted by file name ignoring case, so
 * "Alpha", "beta.zip" and "Gamma" stay in that order whatever their case.
 */
package net.misatix.kubejspackloader.pack;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraftforge.fml.loading.FMLPaths;
import net.misatix.kubejspackloader.KubeJSPackLoader;

public final class PackScanner {
    private PackScanner() {
    }

    public static Path packsDirectory() {
        return FMLPaths.GAMEDIR.get().resolve("packs");
    }

    /**
     * createDirectories also creates missing parents and does nothing when the folder already
     * exists.
     */
    public static void ensurePacksDirectory() throws IOException {
        Files.createDirectories(packsDirectory());
    }

    public static List<DiscoveredPack> discover() {
        Path packsDir = packsDirectory();
        List<DiscoveredPack> packs = new ArrayList<>();

        if (!Files.isDirectory(packsDir)) {
            return packs;
        }

        // Files.list reads only one level deep. The stream holds an open directory handle, so
        // try-with-resources closes it.
        try (Stream<Path> stream = Files.list(packsDir)) {
            stream.sorted(Comparator.comparing(p -> p.getFileName().toString(), String.CASE_INSENSITIVE_ORDER))
                  .forEach(path -> {
                      // A bad entry is logged and skipped so that the remaining entries still
                      // load.
                      try {
                          DiscoveredPack pack = toPack(path);
                          if (pack != null) {
                              packs.add(pack);
                          }
                      } catch (Exception e) {
                          KubeJSPackLoader.LOGGER.error("Skipping invalid pack entry: {}", path, e);
                      }
                  });
        } catch (IOException e) {
            KubeJSPackLoader.LOGGER.error("Failed to list /packs", e);
        }

        return packs;
    }

    /**
     * Returns null for entries that are not packs: folders starting with ".", non-zip files, and a
     * file named only ".zip".
     */
    private static DiscoveredPack toPack(Path path) {
        String fileName = path.getFileName().toString();

        if (Files.isDirectory(path)) {
            if (fileName.startsWith(".")) {
                return null;
            }
            return DiscoveredPack.folder(fileName, path);
        }

        // The suffix check ignores case, so "Tools.ZIP" becomes the pack "Tools"; the last four
        // characters are dropped to form the name.
        if (Files.isRegularFile(path) && fileName.toLowerCase(Locale.ROOT).endsWith(".zip")) {
            String name = fileName.substring(0, fileName.length() - 4);
            if (name.isEmpty()) {
                return null;
            }
            return DiscoveredPack.zip(name, path);
        }

        return null;
    }
}
