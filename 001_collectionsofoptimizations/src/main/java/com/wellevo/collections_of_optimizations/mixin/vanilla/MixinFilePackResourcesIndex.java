/*
 * When the config flag allows, this replaces FilePackResources.listResources with a lookup in a
 * ZipPackGroups index built from the pack's ZipFile and kept in a volatile field. The first
 * listing builds the index under a lock, as does any listing where covers() rejects the current
 * ZipFile. Later listings read the index without locking, hand out a ResourceLocation and an
 * IoSupplier for each matching entry, and cancel the original method. Closing the pack clears the
 * field, so the next listing rebuilds the index.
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

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Indexes a ZIP pack once and serves directory listings from that index, instead of walking every
 * entry for every listing. This iterates the pack's own entries (not the runtime registry), so mod
 * datapack entries are covered too.
 */
@Mixin(FilePackResources.class)
public abstract class MixinFilePackResourcesIndex {
    @Unique private static final Logger COO$LOGGER = LogUtils.getLogger();
    @Unique private volatile ZipPackGroups coo$groups;

    /**
     * Shadowed so the handler can reach the pack's ZipFile; a null result makes it fall back to
     * the normal listing.
     */
    @Shadow @Nullable private ZipFile m_10247_() { return null; }

    @Inject(method = "listResources", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$indexedListResources(final PackType packType, final String namespace, final String path, final PackResources.ResourceOutput output, final CallbackInfo ci) {
        // An empty path or a disabled flag returns without cancelling, so the original listing
        // runs unchanged.
        if (!CoOConfig.vanillaIndexZipPacks || path.isEmpty()) return;

        final ZipFile zipFile = this.m_10247_();
        if (zipFile == null) return;

        ZipPackGroups myGroups = this.coo$groups;
        // Double-checked locking. The volatile read skips the lock on the common path, and the
        // second read inside synchronized stops two threads building the index twice.
        if (myGroups == null || !myGroups.covers(zipFile)) {
            synchronized (this) {
                myGroups = this.coo$groups;
                if (myGroups == null || !myGroups.covers(zipFile)) {
                    myGroups = ZipPackGroups.build(zipFile);
                    this.coo$groups = myGroups;
                }
            }
        }

        // Cancellation comes only once an index exists; from here every result comes from the
        // index.
        ci.cancel();

        final String packPath = packType.m_10305_() + "/" + namespace + "/";
        // With namespace "minecraft" and path "recipes", packPath is the type directory plus
        // "/minecraft/" and childPrefix adds "recipes/". The trailing slash keeps "recipes2" from
        // matching.
        final String childPrefix = packPath + path + "/";

        for (final ZipEntry entry : myGroups.entriesUnder(childPrefix)) {
            final String entryName = entry.getName();
            // The prefix is checked again so results stay exact even if entriesUnder returns a
            // wider group.
            if (!entryName.startsWith(childPrefix)) continue;
            final String relativePath = entryName.substring(packPath.length());
            final ResourceLocation resourceLocation = ResourceLocation.m_214293_(namespace, relativePath);
            // A null ResourceLocation means the path failed validation, so it is logged and
            // skipped rather than ending the listing.
            if (resourceLocation != null) {
                output.accept(resourceLocation, IoSupplier.m_247178_(zipFile, entry));
            } else {
                COO$LOGGER.warn("Invalid path in datapack: {}:{}, ignoring", namespace, relativePath);
            }
        }
    }

    @Inject(method = "close", at = @At("HEAD"), require = 0)
    private void coo$dropIndex(final CallbackInfo ci) {
        this.coo$groups = null;
    }
}
