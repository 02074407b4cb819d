package dev.latvian.mods.kubejs.script;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for KubeJS's script pack: its manager, its name as info, and its scripts. */
public class ScriptPack {
    public final ScriptManager manager;
    public final String info;
    public final List<ScriptFile> scripts = new ArrayList<>();

    public ScriptPack(ScriptManager manager, String info) {
        this.manager = manager;
        this.info = info;
    }
}
