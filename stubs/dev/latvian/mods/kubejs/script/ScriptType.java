package dev.latvian.mods.kubejs.script;

import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Stand-in for KubeJS's script types: each has its folder kubejs/<name>_scripts and a console that logs. */
public enum ScriptType {
    STARTUP("startup"), SERVER("server"), CLIENT("client");

    public final String name;
    public final Path path;
    public final Logger console;

    ScriptType(String name) {
        this.name = name;
        this.path = FMLPaths.GAMEDIR.get().resolve("kubejs").resolve(name + "_scripts");
        this.console = LoggerFactory.getLogger("kubejs." + name);
    }
}
