/*
 * Checks which entries of the game directory's packs folder PackScanner.discover treats as packs
 * and in what order, and that resolveSafe keeps paths inside a pack.
 */
package net.misatix.kubejspackloader.pack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.misatix.kubejspackloader.TestGame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PackScannerTest {
    @BeforeEach
    void reset() throws IOException {
        TestGame.reset();
    }

    @Test
    void discoverSortsPacksAndLeavesOutWhatIsNoPack() throws IOException {
        Files.createDirectories(TestGame.path("packs/beta"));
        Files.createDirectories(TestGame.path("packs/Alpha"));
        Files.createDirectories(TestGame.path("packs/.hidden"));
        TestGame.write("packs/Gamma.ZIP", "");
        TestGame.write("packs/.zip", "");
        TestGame.write("packs/notes.txt", "");

        List<DiscoveredPack> packs = PackScanner.discover();

        // Folders and .zip files count, with the extension matched in any case and dropped from
        // the name. .hidden, .zip and notes.txt do not count. The order ignores case, whereas a
        // plain String sort would give Alpha, Gamma, beta.
        assertEquals(List.of("Alpha", "beta", "Gamma"), packs.stream().map(DiscoveredPack::name).toList());
        assertTrue(packs.get(2).isZip());
    }

    @Test
    void noPacksFolderGivesNoPacks() {
        // A missing packs folder gives an empty list, not an exception.
        assertEquals(List.of(), PackScanner.discover());
    }

    @Test
    void resolveSafeRefusesPathOutsideThePack() throws IOException {
        Path root = Files.createDirectories(TestGame.path("packs/p"));
        DiscoveredPack pack = DiscoveredPack.folder("p", root);

        assertEquals(root.resolve("a.js"), pack.resolveSafe(Path.of("a.js")));
        // A path that climbs out of the pack root throws IOException instead of resolving.
        assertThrows(IOException.class, () -> pack.resolveSafe(Path.of("../q/a.js")));
    }
}
