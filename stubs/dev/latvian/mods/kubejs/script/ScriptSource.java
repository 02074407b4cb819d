package dev.latvian.mods.kubejs.script;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** Stand-in for KubeJS's script source: reads a script's lines. */
public interface ScriptSource {
    List<String> readSource(ScriptFileInfo info) throws IOException;

    /** A source that reads the lines from the path it gives for a script. */
    interface FromPath extends ScriptSource {
        Path getPath(ScriptFileInfo info);

        @Override
        default List<String> readSource(ScriptFileInfo info) throws IOException {
            return Files.readAllLines(getPath(info));
        }
    }
}
