/*
 * Test helpers over the game directory that FMLPaths reports: they clear it, write files or
 * one-entry zips after making their parent folders, and catch what an action prints to System.err.
 */
package net.misatix.kubejspackloader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraftforge.fml.loading.FMLPaths;

/** Files in the game directory that the tests run in, and what the log prints. */
public final class TestGame {
    private TestGame() {
    }

    public static Path path(String relative) {
        return FMLPaths.GAMEDIR.get().resolve(relative);
    }

    /** Deletes packs/ and kubejs/ from the game directory. */
    public static void reset() throws IOException {
        for (Path top : List.of(path("packs"), path("kubejs"))) {
            if (Files.exists(top)) {
                try (Stream<Path> walk = Files.walk(top)) {
                    // Reverse path order visits children before their parent, so each directory is
                    // already empty when Files.delete reaches it.
                    for (Path file : walk.sorted(Comparator.reverseOrder()).toList()) {
                        Files.delete(file);
                    }
                }
            }
        }
    }

    public static void write(String relative, String text) throws IOException {
        // Writing again to the same path replaces the file.
        Files.createDirectories(path(relative).getParent());
        Files.writeString(path(relative), text);
    }

    /** Writes a zip holding one empty entry. */
    public static void zip(String relative, String entry) throws IOException {
        Files.createDirectories(path(relative).getParent());
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(path(relative)))) {
            // No bytes are written. Closing the stream finishes the entry and writes the zip's
            // directory.
            zip.putNextEntry(new ZipEntry(entry));
        }
    }

    public static String log(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            // Restored in finally so that a throwing action does not leave System.err redirected.
            // The exception then propagates and nothing is returned.
            System.setErr(err);
        }
        return out.toString();
    }
}
