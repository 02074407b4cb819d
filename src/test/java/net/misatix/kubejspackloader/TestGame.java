package net.misatix.kubejspackloader;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraftforge.fml.loading.FMLPaths;

/** Files in the game directory that the tests run in. */
public final class TestGame {
    private TestGame() {
    }

    public static Path path(String relative) {
        return FMLPaths.GAMEDIR.get().resolve(relative);
    }

    /** Deletes packs/ and kubejs/ from the game directory. */
    public static void reset() throws IOException {
        for (Path top : new Path[] {path("packs"), path("kubejs")}) {
            if (Files.exists(top)) {
                try (Stream<Path> walk = Files.walk(top)) {
                    for (Path file : walk.sorted(Comparator.reverseOrder()).toList()) {
                        Files.delete(file);
                    }
                }
            }
        }
    }

    public static void write(String relative, String text) throws IOException {
        Path file = path(relative);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    /** Writes a zip holding each named entry with its text. */
    public static void zip(String relative, Map<String, String> entries) throws IOException {
        Path file = path(relative);
        Files.createDirectories(file.getParent());
        try (OutputStream out = Files.newOutputStream(file); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue().getBytes());
            }
        }
    }
}
