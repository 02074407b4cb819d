package dev.latvian.mods.kubejs.script;

/** Stand-in for KubeJS's loaded script, ordered by its file name. */
public class ScriptFile implements Comparable<ScriptFile> {
    public final ScriptFileInfo info;

    public ScriptFile(ScriptPack pack, ScriptFileInfo info, ScriptSource source) {
        this.info = info;
    }

    @Override
    public int compareTo(ScriptFile other) {
        return info.location.compareTo(other.info.location);
    }
}
