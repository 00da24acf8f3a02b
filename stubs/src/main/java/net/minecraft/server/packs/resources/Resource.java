// Stand-in for Minecraft's Resource: only the members this mod calls.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** A file of a resource pack. */
public class Resource {
    private final IoSupplier<InputStream> streamSupplier;

    /** An empty file. */
    public Resource() {
        this(InputStream::nullInputStream);
    }

    /** A file read through the supplier. */
    public Resource(IoSupplier<InputStream> streamSupplier) {
        this.streamSupplier = streamSupplier;
    }

    public BufferedReader openAsReader() throws IOException {
        return new BufferedReader(new InputStreamReader(streamSupplier.get(), StandardCharsets.UTF_8));
    }
}
