// Stand-in for KubeJS's GeneratedResourcePack: only the members this mod calls.
package dev.latvian.mods.kubejs.script.data;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

/** The pack of resources or data that scripts generate, kept in a map by id. */
public class GeneratedResourcePack implements PackResources {
    private final PackType packType;
    private final Map<ResourceLocation, IoSupplier<InputStream>> generated;

    public GeneratedResourcePack(PackType packType, Map<ResourceLocation, IoSupplier<InputStream>> generated) {
        this.packType = packType;
        this.generated = generated;
    }

    public Map<ResourceLocation, ?> getGenerated() {
        return generated;
    }

    /** Every generated id under the folder, found by going through the whole map. */
    @Override
    public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
        if (type != packType) return;
        String folder = path.endsWith("/") ? path : path + "/";
        generated.forEach((id, data) -> {
            if (id.getNamespace().equals(namespace) && id.getPath().startsWith(folder)) output.accept(id, data);
        });
    }

    /** Looks through a script folder for files whose names a resource id cannot hold. */
    public static void scanForInvalidFiles(String pathName, Path path) {
    }

    @Override
    public void close() {
    }
}
