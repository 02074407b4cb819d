package dev.latvian.mods.kubejs.script;

import java.io.IOException;
import java.util.List;

/** Stand-in for KubeJS's script file info: the script's location and its preloaded lines. */
public class ScriptFileInfo {
    public final String location;
    private List<String> lines = List.of();

    public ScriptFileInfo(String pack, String file) {
        this.location = pack + ":" + file;
    }

    public void preload(ScriptSource source) throws IOException {
        lines = source.readSource(this);
    }

    /** "" to load the script, or why it is skipped. */
    public String skipLoading() {
        return lines.stream().anyMatch(line -> line.trim().equals("// ignored: true")) ? "ignored" : "";
    }
}
