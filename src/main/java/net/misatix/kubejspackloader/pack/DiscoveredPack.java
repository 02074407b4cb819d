/*
 * Represents one entry of the packs folder, either a plain folder or a zip archive, and exposes a
 * root Path for reading its contents. A folder pack gets its root at construction. A zip pack
 * opens a zip file system lazily on the first root() call and holds it until close(), after which
 * root() would open it again. Callers close each instance, typically with try-with-resources.
 */
package net.misatix.kubejspackloader.pack;

import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class DiscoveredPack implements AutoCloseable {
    private final String name;
    private final Path sourcePath;
    private final boolean zip;
    private FileSystem zipFileSystem;
    private Path root;

    private DiscoveredPack(String name, Path sourcePath, boolean zip) {
        this.name = name;
        this.sourcePath = sourcePath;
        this.zip = zip;
    }

    public static DiscoveredPack folder(String name, Path folder) {
        DiscoveredPack pack = new DiscoveredPack(name, folder, false);
        pack.root = folder;
        return pack;
    }

    public static DiscoveredPack zip(String name, Path zipFile) {
        return new DiscoveredPack(name, zipFile, true);
    }

    public String name() {
        return name;
    }

    public Path sourcePath() {
        return sourcePath;
    }

    public boolean isZip() {
        return zip;
    }

    /**
     * Virtual path prefix for script names from this pack; for example, the name "tools" gives
     * "_packs/tools/".
     */
    public String scriptPrefix() {
        return "_packs/" + name + "/";
    }

    public Path root() throws IOException {
        if (root != null) {
            return root;
        }

        if (!zip) {
            root = sourcePath;
            return root;
        }

        // With create set to false, opening fails instead of creating a new archive when the file
        // is missing.
        zipFileSystem = FileSystems.newFileSystem(sourcePath, Map.of("create", "false"));
        root = zipFileSystem.getPath("/");
        return root;
    }

    /**
     * Returns null instead of throwing when the folder is absent or is not a directory. For a zip
     * pack, this call opens the file system.
     */
    public Path resolveTypeDir(String typeFolder) throws IOException {
        Path candidate = root().resolve(typeFolder);
        if (Files.isDirectory(candidate)) {
            return candidate;
        }
        return null;
    }

    public boolean hasDirectory(String typeFolder) throws IOException {
        return resolveTypeDir(typeFolder) != null;
    }

    /**
     * Rejects any path whose normalized form lies outside the root; for example, "../x" against
     * root /packs/a normalizes to /packs/x and throws. Absolute inputs are only normalized, so
     * they must already lie under the root.
     */
    public Path resolveSafe(Path relativeOrAbsolute) throws IOException {
        Path base = root().toAbsolutePath().normalize();
        Path resolved = relativeOrAbsolute.isAbsolute()
                ? relativeOrAbsolute.normalize()
                : base.resolve(relativeOrAbsolute.toString()).toAbsolutePath().normalize();

        if (!resolved.startsWith(base)) {
            throw new IOException("Path escapes pack root: " + relativeOrAbsolute);
        }

        return resolved;
    }

    @Override
    public void close() throws IOException {
        // Folder packs have no file system, so closing them does nothing. Clearing root makes the
        // next root() call reopen the zip.
        if (zipFileSystem != null) {
            zipFileSystem.close();
            zipFileSystem = null;
            root = null;
        }
    }
}
