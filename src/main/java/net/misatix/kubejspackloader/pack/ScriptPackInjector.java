/*
 * Adds script files from each discovered pack into the primary KubeJS script pack of a
 * ScriptManager. The primary pack is looked up by the script type's folder name. Each pack's
 * folder of the same name is then walked for .js and .ts files. These files are preloaded and
 * registered under a "_packs/<name>/" virtual path. The scripts list is re-sorted only when at
 * least one file was added.
 */
package net.misatix.kubejspackloader.pack;

import dev.latvian.mods.kubejs.script.ScriptFile;
import dev.latvian.mods.kubejs.script.ScriptFileInfo;
import dev.latvian.mods.kubejs.script.ScriptManager;
import dev.latvian.mods.kubejs.script.ScriptPack;
import dev.latvian.mods.kubejs.script.ScriptSource;

import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.misatix.kubejspackloader.KubeJSPackLoader;

public final class ScriptPackInjector {
    private ScriptPackInjector() {
    }

    public static void inject(ScriptManager manager) {
        // The key is the last segment of the script type's directory, the same name used below to
        // find the matching folder in each pack.
        ScriptPack primary = manager.packs.get(manager.scriptType.path.getFileName().toString());

        if (primary == null) {
            KubeJSPackLoader.LOGGER.warn("No primary KubeJS pack for {}; skipping pack scripts", manager.scriptType.name);
            return;
        }

        String typeFolder = manager.scriptType.path.getFileName().toString();
        List<DiscoveredPack> packs = PackScanner.discover();
        int loadedFiles = 0;
        int loadedPacks = 0;

        for (DiscoveredPack pack : packs) {
            // Each pack is closed once its scripts are loaded. An error in one pack is logged and
            // the loop moves on to the next pack.
            try (pack) {
                Path typeDir = pack.resolveTypeDir(typeFolder);
                if (typeDir == null) {
                    continue;
                }

                // Files are counted by the change in list size, so skipped or failing files are
                // not counted; for example, 12 before and 15 after gives 3 added.
                int before = primary.scripts.size();
                loadPackScripts(primary, pack, typeDir);
                int added = primary.scripts.size() - before;

                if (added > 0) {
                    loadedPacks++;
                    loadedFiles += added;
                    KubeJSPackLoader.LOGGER.info("Loaded {} {} script(s) from pack '{}' under {}",
                            added, manager.scriptType.name, pack.name(), pack.scriptPrefix());
                }
            } catch (Exception e) {
                KubeJSPackLoader.LOGGER.error("Failed to load scripts from pack '{}'", pack.name(), e);
            }
        }

        if (loadedFiles > 0) {
            // sort(null) uses the natural ordering of the ScriptFile elements, so pack scripts
            // take their place among the existing ones instead of staying at the end.
            primary.scripts.sort(null);
            KubeJSPackLoader.LOGGER.info("Injected {} {} script(s) from {} pack(s)",
                    loadedFiles, manager.scriptType.name, loadedPacks);
        }
    }

    private static void loadPackScripts(ScriptPack primary, DiscoveredPack pack, Path typeDir) throws Exception {
        String prefix = pack.scriptPrefix();
        // Walks at most ten levels below the type folder and follows symbolic links. Each file
        // goes through resolveSafe, which throws for paths outside the pack root and so ends this
        // pack's load.
        try (Stream<Path> walk = Files.walk(typeDir, 10, FileVisitOption.FOLLOW_LINKS)) {
            for (Path file : walk.filter(Files::isRegularFile).toList()) {
                Path safe = pack.resolveSafe(file);
                // Separators become forward slashes on any platform; for example, "sub\a.js" in
                // pack "tools" becomes the virtual name "_packs/tools/sub/a.js".
                String relative = typeDir.relativize(safe).toString().replace('\\', '/');
                if (!isScriptFile(relative)) {
                    continue;
                }

                String virtualFile = prefix + relative;
                ScriptFileInfo fileInfo = new ScriptFileInfo(primary.info, virtualFile);
                // The source ignores its argument and always returns the resolved file path.
                ScriptSource.FromPath source = info -> safe;

                try {
                    fileInfo.preload(source);
                    // An empty skip reason means the file loads; any other text is reported to the
                    // script console, and the file is left out.
                    String skip = fileInfo.skipLoading();
                    if (skip.isEmpty()) {
                        primary.scripts.add(new ScriptFile(primary, fileInfo, source));
                    } else {
                        managerConsoleInfo(primary, "Skipped " + fileInfo.location + ": " + skip);
                    }
                } catch (Throwable error) {
                    primary.manager.scriptType.console.error("Failed to pre-load pack script '" + fileInfo.location + "'", error);
                }
            }
        }
    }

    private static void managerConsoleInfo(ScriptPack primary, String message) {
        primary.manager.scriptType.console.info(message);
    }

    /**
     * Accepts names ending in .js or .ts, but excludes .d.ts declaration files.
     */
    private static boolean isScriptFile(String relative) {
        return relative.endsWith(".js") || relative.endsWith(".ts") && !relative.endsWith(".d.ts");
    }
}
