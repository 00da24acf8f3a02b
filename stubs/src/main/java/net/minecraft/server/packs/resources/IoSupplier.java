// Stand-in for Minecraft's IoSupplier: only the members this mod calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Opens a resource. */
@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;

    static IoSupplier<InputStream> create(ZipFile zip, ZipEntry entry) {
        return () -> zip.getInputStream(entry);
    }
}
