package net.misatix.kubejspackloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.latvian.mods.kubejs.client.GeneratedClientResourcePack;
import dev.latvian.mods.kubejs.script.ScriptManager;
import dev.latvian.mods.kubejs.script.ScriptType;
import dev.latvian.mods.kubejs.server.ServerScriptManager;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.FilePackResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each job from its start, through the mixins woven into the stand-ins. */
class PackJobsTest {
    private final PackResources original = new PathPackResources("original", TestGame.path("."), true);
    /**
     * Assigned inside the Runnable given to TestGame.log, because that Runnable can neither return
     * a value nor assign a local variable.
     */
    private List<String> ids;

    @BeforeEach
    void reset() throws IOException {
        TestGame.reset();
    }

    @Test
    void constructingTheModMakesPacksAndOnlyLogsAFileInItsPlace() throws IOException {
        new KubeJSPackLoader();
        assertTrue(Files.isDirectory(TestGame.path("packs")));

        // A plain file named packs blocks the directory. The test passes only if construction logs
        // this failure instead of throwing.
        TestGame.reset();
        TestGame.write("packs", "");
        String log = TestGame.log(KubeJSPackLoader::new);
        assertTrue(log.contains("Failed to prepare /packs directory"), log);
    }

    @Test
    void packScriptsJoinEachTypesPrimaryPackSorted() throws IOException {
        TestGame.write("kubejs/server_scripts/main.js", "");
        TestGame.write("packs/alpha/server_scripts/recipes/b.js", "");
        TestGame.write("packs/alpha/server_scripts/c.ts", "");
        TestGame.write("packs/alpha/server_scripts/c.d.ts", "");
        TestGame.write("packs/alpha/server_scripts/notes.txt", "");
        TestGame.write("packs/alpha/server_scripts/off.js", "// ignored: true");
        TestGame.write("packs/alpha/startup_scripts/s.js", "");
        TestGame.zip("packs/beta.zip", "server_scripts/a.js");
        ServerScriptManager server = new ServerScriptManager();
        ScriptManager startup = new ScriptManager(ScriptType.STARTUP);

        String log = TestGame.log(() -> {
            server.loadFromDirectory();
            startup.loadFromDirectory();
        });

        // Sorted by location: '_' sorts before 'm', so pack scripts come before main.js, and c.ts
        // comes before recipes/b.js. c.d.ts, notes.txt and the ignored off.js are absent.
        assertEquals(List.of("server_scripts:_packs/alpha/c.ts", "server_scripts:_packs/alpha/recipes/b.js",
                        "server_scripts:_packs/beta/a.js", "server_scripts:main.js"),
                server.packs.get("server_scripts").scripts.stream().map(script -> script.info.location).toList());
        assertTrue(log.contains("Skipped server_scripts:_packs/alpha/off.js"), log);
        // Without kubejs/startup_scripts the manager makes no primary pack, so alpha's startup
        // script has nothing to join.
        assertEquals(Map.of(), startup.packs);
    }

    @Test
    void packAssetsComeAfterTheGivenPacks() throws IOException {
        TestGame.write("packs/alpha/assets/a.txt", "");
        TestGame.zip("packs/beta.zip", "assets/b.txt");
        TestGame.write("packs/gamma/data/c.txt", "");

        // Only packs with assets follow the given list: alpha as a folder pack flagged true and
        // beta as a zip flagged false. gamma holds only data and is absent.
        assertEquals(List.of(original,
                        new PathPackResources("kubejspackloader/_packs/alpha", TestGame.path("packs/alpha"), true),
                        new FilePackResources("kubejspackloader/_packs/beta", TestGame.path("packs/beta.zip").toFile(), false)),
                GeneratedClientResourcePack.inject(new Minecraft(), List.of(original)));
    }

    @Test
    void packDataComesAfterTheOriginalPacks() throws IOException {
        assertEquals(List.of("original"), dataPackIds());

        TestGame.write("packs/alpha/assets/a.txt", "");
        TestGame.zip("packs/beta.zip", "data/b.txt");
        // alpha holds only assets, so beta is the only pack that joins the data packs.
        assertEquals(List.of("original", "kubejspackloader/_packs/beta"), dataPackIds());
    }

    @Test
    void brokenZipIsLoggedAndTheOtherPacksStillLoad() throws IOException {
        TestGame.write("packs/broken.zip", "not a zip");
        TestGame.write("packs/gamma/data/c.txt", "");

        String log = TestGame.log(() -> ids = dataPackIds());

        // The broken zip is logged under its name without .zip, and gamma still loads after that
        // failure.
        assertTrue(log.contains("Failed to map data for pack 'broken'"), log);
        assertEquals(List.of("original", "kubejspackloader/_packs/gamma"), ids);
    }

    private List<String> dataPackIds() {
        MultiPackResourceManager manager = new MultiPackResourceManager(PackType.SERVER_DATA, List.of(original));
        // Lists, in order, the pack ids of the manager that the server wrapper returns.
        return new ServerScriptManager().wrapResourceManager(manager).m_7536_().map(PackResources::packId).toList();
    }
}
