package dev.latvian.mods.kubejs.script;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/** Stand-in for KubeJS's script manager: loads the .js files of its type's folder into one primary pack. */
public class ScriptManager {
    public final ScriptType scriptType;
    public final Map<String, ScriptPack> packs = new LinkedHashMap<>();

    public ScriptManager(ScriptType scriptType) {
        this.scriptType = scriptType;
    }

    public void loadFromDirectory() {
        Path folder = scriptType.path;
        if (!Files.isDirectory(folder)) {
            return;
        }

        ScriptPack pack = new ScriptPack(this, folder.getFileName().toString());
        try (Stream<Path> walk = Files.walk(folder)) {
            for (Path file : walk.filter(path -> path.toString().endsWith(".js")).toList()) {
                ScriptFileInfo info = new ScriptFileInfo(pack.info, folder.relativize(file).toString().replace('\\', '/'));
                ScriptSource.FromPath source = fileInfo -> file;
                info.preload(source);
                String skip = info.skipLoading();
                if (skip.isEmpty()) {
                    pack.scripts.add(new ScriptFile(pack, info, source));
                } else {
                    scriptType.console.info("Skipped " + info.location + ": " + skip);
                }
            }
        } catch (IOException e) {
            scriptType.console.error("Failed to load scripts from " + folder, e);
        }

        // Natural order follows the ScriptFile stub, which compares locations only. KubeJS also
        // orders scripts by their priority header.
        pack.scripts.sort(null);
        packs.put(pack.info, pack);
    }
}
