package net.minecraftforge.fml.loading;

import dev.latvian.mods.kubejs.client.GeneratedClientResourcePack;
import dev.latvian.mods.kubejs.script.ScriptManager;
import dev.latvian.mods.kubejs.script.ScriptType;
import dev.latvian.mods.kubejs.server.ServerScriptManager;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.misatix.kubejspackloader.KubeJSPackLoader;

/**
 * Stand-in for the start of the game with Forge and KubeJS, run in the game directory through
 * standin.WeavingClassLoader: constructs the mod, loads the scripts and builds the pack lists,
 * then prints what each holds.
 */
public final class StandInLauncher {
    private StandInLauncher() {
    }

    public static void main(String[] args) {
        // Constructed directly here. Forge instead finds the @Mod class and constructs it during
        // mod loading.
        new KubeJSPackLoader();

        ServerScriptManager server = new ServerScriptManager();
        for (ScriptManager manager : List.of(new ScriptManager(ScriptType.STARTUP), server, new ScriptManager(ScriptType.CLIENT))) {
            manager.loadFromDirectory();
            System.out.println(manager.scriptType.name + " scripts:");
            manager.packs.values().forEach(pack -> pack.scripts.forEach(script -> System.out.println("  " + script.info.location)));
        }

        // One folder pack stands for the game's whole built-in pack list.
        PackResources vanilla = new PathPackResources("vanilla", FMLPaths.GAMEDIR.get(), true);
        print("client resource packs:", GeneratedClientResourcePack.inject(new Minecraft(), List.of(vanilla)).stream());
        MultiPackResourceManager original = new MultiPackResourceManager(PackType.SERVER_DATA, List.of(vanilla));
        print("server data packs:", server.wrapResourceManager(original).m_7536_());
    }

    private static void print(String title, Stream<PackResources> packs) {
        System.out.println(title);
        packs.forEach(pack -> System.out.println("  " + pack.packId() + " (" + pack.getClass().getSimpleName() + ")"));
    }
}
