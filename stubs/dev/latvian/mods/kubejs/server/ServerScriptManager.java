package dev.latvian.mods.kubejs.server;

import dev.latvian.mods.kubejs.script.ScriptManager;
import dev.latvian.mods.kubejs.script.ScriptType;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.CloseableResourceManager;
import net.minecraft.server.packs.resources.MultiPackResourceManager;

/** Stand-in for KubeJS's server script manager, which wraps the server's data packs. */
public class ServerScriptManager extends ScriptManager {
    public ServerScriptManager() {
        super(ScriptType.SERVER);
    }

    public MultiPackResourceManager wrapResourceManager(CloseableResourceManager original) {
        // Only copies the original's packs. KubeJS's own method also adds its generated data
        // packs.
        return new MultiPackResourceManager(PackType.SERVER_DATA, original.m_7536_().toList());
    }
}
