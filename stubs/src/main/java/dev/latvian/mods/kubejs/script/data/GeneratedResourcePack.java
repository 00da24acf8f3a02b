// Stand-in for KubeJS's GeneratedResourcePack: only the members this mod calls.
package dev.latvian.mods.kubejs.script.data;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

import org.slf4j.Logger;

/** The pack of resources or data that scripts generate, kept in a map by id. */
public class GeneratedResourcePack implements PackResources {
    private static final Logger LOGGER = LogUtils.getLogger();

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

    /**
     * Looks through a script folder for files whose names a resource id cannot hold: each file whose path in the
     * folder is not a valid resource path is logged as an error, named as {@code pathName/its path}.
     */
    public static void scanForInvalidFiles(String pathName, Path path) {
        if (!Files.isDirectory(path)) return;
        try (Stream<Path> files = Files.walk(path)) {
            files.filter(Files::isRegularFile).sorted().forEach(file -> {
                String name = path.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                if (!ResourceLocation.isValidPath(name)) {
                    LOGGER.error("Invalid file name {}/{}: a resource path holds only a-z, 0-9, '/', '.', '_' and '-'", pathName, name);
                }
            });
        } catch (IOException e) {
            LOGGER.error("Could not look through {}", pathName, e);
        }
    }

    @Override
    public void close() {
    }
}
