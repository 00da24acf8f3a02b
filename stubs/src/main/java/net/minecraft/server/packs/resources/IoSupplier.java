// Stand-in for Minecraft's IoSupplier: only the members this mod calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;

/** Opens a resource. */
@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
