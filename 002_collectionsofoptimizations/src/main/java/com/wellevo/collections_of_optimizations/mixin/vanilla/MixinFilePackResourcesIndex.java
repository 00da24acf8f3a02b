/*
 * Intercepts listResources on a zip-backed pack and answers it from a ZipPackGroups index kept on
 * the pack instance. The index is built lazily under the instance lock the first time it is
 * needed, and rebuilt whenever it does not cover the currently opened ZipFile. It is cleared on
 * close, so the first call after reopening rebuilds it. Each matching entry becomes a
 * ResourceLocation relative to the namespace directory and is passed to the output with a supplier
 * that reads from the zip.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ZipPackGroups;
import com.mojang.logging.LogUtils;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.FilePackResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Serves {@code FilePackResources.listResources} from an index of the zip's entries, built once per opened
 * zip, instead of walking every entry of the zip on each call. Empty paths, a zip that cannot be opened and
 * {@code vanillaIndexZipPacks} off fall through to vanilla. The index is dropped when the pack is closed.
 */
@Mixin(value = FilePackResources.class, remap = false)
public abstract class MixinFilePackResourcesIndex {

    @Unique
    private static final Logger COO$LOGGER = LogUtils.getLogger();

    @Shadow
    @Final
    private FilePackResources.SharedZipFileAccess zipFileAccess;

    @Shadow
    private String addPrefix(final String rawPath) {
        throw new AssertionError();
    }

    /**
     * volatile, so a thread that skips the lock sees the index object another thread published
     * under it.
     */
    @Unique
    private volatile ZipPackGroups coo$groups;

    @Inject(method = "listResources", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$indexedListResources(final PackType packType, final String namespace, final String resourcePath,
            final PackResources.ResourceOutput output, final CallbackInfo ci) {
        // An empty resourcePath would give a slice ending in two slashes, so that case is left to
        // the original.
        if (!CoOConfig.vanillaIndexZipPacks || resourcePath.isEmpty()) {
            return;
        }

        // Without an open zip, vanilla handles the call.
        final ZipFile zip = this.zipFileAccess.getOrCreateZipFile();
        if (zip == null) {
            return;
        }

        ZipPackGroups groups = this.coo$groups;
        // This is double-checked: the unlocked read handles the usual case, and the second check
        // under the lock stops two threads from both building and storing an index.
        if (groups == null || !groups.covers(zip)) {
            synchronized (this) {
                groups = this.coo$groups;
                if (groups == null || !groups.covers(zip)) {
                    groups = ZipPackGroups.build(zip);
                    this.coo$groups = groups;
                }
            }
        }

        // The original is cancelled only once an open zip and its index are in hand, so every
        // earlier return leaves the original to run.
        ci.cancel();

        // For pack type directory data, namespace foo and resourcePath recipes, base is
        // addPrefix("data/foo/") and slice is base followed by recipes/.
        final String base = this.addPrefix(packType.getDirectory() + "/" + namespace + "/");
        final String slice = base + resourcePath + "/";

        // Because of the prefix test below, only names that start with slice reach the output,
        // whatever entriesUnder returns.
        for (final ZipEntry entry : groups.entriesUnder(slice)) {
            // Only entries under the requested directory are reported.
            final String name = entry.getName();
            if (!name.startsWith(slice)) {
                continue;
            }
            // Stripping base keeps the resourcePath directory in the id. With an empty prefix,
            // data/foo/recipes/a.json yields foo:recipes/a.json.
            final String entryName = name.substring(base.length());
            // tryBuild returns null for a path with characters not allowed in an id. Such an entry
            // is logged and skipped instead of failing the whole listing.
            final ResourceLocation id = ResourceLocation.tryBuild(namespace, entryName);
            if (id != null) {
                output.accept(id, IoSupplier.create(zip, entry));
            } else {
                COO$LOGGER.warn("Invalid path in datapack: {}:{}, ignoring", namespace, entryName);
            }
        }
    }

    @Inject(method = "close", at = @At("HEAD"), require = 0)
    private void coo$dropIndex(final CallbackInfo ci) {
        // No lock is taken here. A listResources call already running keeps its local reference,
        // and the next call rebuilds the index.
        this.coo$groups = null;
    }
}
