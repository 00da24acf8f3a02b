// Stand-in for Minecraft's PackResources: only the members this mod calls.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

/** A resource or data pack. */
public interface PackResources extends AutoCloseable {
    void listResources(PackType packType, String namespace, String path, ResourceOutput resourceOutput);

    @FunctionalInterface
    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
    }

    @Override
    void close();
}
