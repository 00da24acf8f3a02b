// Stand-in for Minecraft's FilePackResources: only the members this mod calls.
package net.minecraft.server.packs;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

/** A pack read from a zip file, optionally under a prefix inside it. */
public class FilePackResources implements PackResources {
    private final SharedZipFileAccess zipFileAccess;
    private final String prefix;

    public FilePackResources(SharedZipFileAccess zipFileAccess, String prefix) {
        this.zipFileAccess = zipFileAccess;
        this.prefix = prefix;
    }

    private String addPrefix(String rawPath) {
        return prefix.isEmpty() ? rawPath : prefix + "/" + rawPath;
    }

    private static String getPathFromLocation(PackType packType, ResourceLocation location) {
        return String.format(Locale.ROOT, "%s/%s/%s", packType.getDirectory(), location.getNamespace(), location.getPath());
    }

    @Override
    public void listResources(PackType packType, String namespace, String path, ResourceOutput resourceOutput) {
        ZipFile zip = zipFileAccess.getOrCreateZipFile();
        if (zip == null) return;
        String base = addPrefix(packType.getDirectory() + "/" + namespace + "/");
        String slice = base + path + "/";
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (!entry.isDirectory() && entry.getName().startsWith(slice)) {
                ResourceLocation id = ResourceLocation.tryBuild(namespace, entry.getName().substring(base.length()));
                // An entry whose path is not a valid id is skipped silently here; Minecraft logs a
                // warning for it.
                if (id != null) resourceOutput.accept(id, IoSupplier.create(zip, entry));
            }
        }
    }

    @Override
    public void close() {
        zipFileAccess.close();
    }

    /** The zip, opened on first use and shared. */
    public static class SharedZipFileAccess implements AutoCloseable {
        final File file;
        private ZipFile zipFile;
        private boolean failedToLoad;

        public SharedZipFileAccess(File file) {
            this.file = file;
        }

        public ZipFile getOrCreateZipFile() {
            if (failedToLoad) return null;
            if (zipFile == null) {
                try {
                    zipFile = new ZipFile(file);
                } catch (IOException e) {
                    // The failure is not logged here, unlike Minecraft, which logs that the pack
                    // failed to open.
                    failedToLoad = true;
                    return null;
                }
            }
            return zipFile;
        }

        @Override
        public void close() {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
                zipFile = null;
            }
        }
    }
}
