/*
 * Caches, per pack type, the namespace set that Forge's PathPackResources reads from disk, but
 * only for packs whose root is outside the default file system. The cache lives in two volatile
 * fields that are filled on first request. The wrapped getNamespacesFromDisk gives each caller a
 * fresh HashSet copy, so no caller can change the cached set. The listing hook uses the same cache
 * to cancel listings for namespaces the pack lacks, filling the cache itself through
 * getNamespacesFromDisk when needed.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraftforge.resource.PathPackResources;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Caches Forge PathPackResources' getNamespacesFromDisk listing for packs outside the default file
 * system and fast-skips resource listings under namespaces the pack doesn't contain.
 */
@Mixin(value = PathPackResources.class, remap = false)
public abstract class MixinForgePathPackNamespaces {

    /**
     * There is one cache per type: assets for CLIENT_RESOURCES and data for every other PackType.
     * Null means not yet filled.
     */
    @Unique private volatile Set<String> coo$assetNamespaces;
    @Unique private volatile Set<String> coo$dataNamespaces;

    @Shadow protected abstract Path resolve(final String... paths);
    /**
     * Shadowed so the skip hook can call it; the call goes through the wrapper below, which fills
     * the cache.
     */
    @Shadow private Set<String> getNamespacesFromDisk(final PackType pType) { throw new AssertionError(); }

    /** Returns the cached namespaces, filling the cache first; null for packs on the default file system. */
    @Unique private Set<String> coo$knownNamespaces(final PackType pType, final Operation<Set<String>> original) {
        final boolean assets = pType == PackType.CLIENT_RESOURCES;
        Set<String> namespaces = assets ? this.coo$assetNamespaces : this.coo$dataNamespaces;
        if (namespaces != null) return namespaces;
        // Packs on the default file system are never cached, so each call there still reads the
        // directory.
        if (this.resolve(pType.m_10305_()).getFileSystem() == FileSystems.getDefault()) return null;
        // No lock is taken. Two threads that miss at the same time both call original, and the
        // later write is kept.
        namespaces = original.call(pType);
        if (assets) {
            this.coo$assetNamespaces = namespaces;
        } else {
            this.coo$dataNamespaces = namespaces;
        }
        return namespaces;
    }

    @WrapMethod(method = "getNamespacesFromDisk", require = 0)
    private Set<String> coo$cacheNamespaces(final PackType pType, final Operation<Set<String>> original) {
        if (!CoOConfig.vanillaCachePackNamespaces) return original.call(pType);
        final Set<String> namespaces = this.coo$knownNamespaces(pType, original);
        // Null signals the default file system, so the call passes straight through uncached.
        if (namespaces == null) return original.call(pType);
        final Set<String> copy = new HashSet<String>();
        copy.addAll(namespaces);
        return copy;
    }

    @Inject(method = "m_8031_(Lnet/minecraft/server/packs/PackType;Ljava/lang/String;Ljava/lang/String;Lnet/minecraft/server/packs/PackResources$ResourceOutput;)V",
            at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$skipAbsentNamespace(final PackType pType, final String namespace, final String pathIn, final PackResources.ResourceOutput resourceOutput, final CallbackInfo ci) {
        // Both flags are needed because the skip decision depends on the namespace cache.
        if (!CoOConfig.vanillaSkipAbsentPackNamespaces || !CoOConfig.vanillaCachePackNamespaces) return;

        final boolean assets = pType == PackType.CLIENT_RESOURCES;
        Set<String> namespaces = assets ? this.coo$assetNamespaces : this.coo$dataNamespaces;
        if (namespaces == null) {
            if (this.resolve(pType.m_10305_()).getFileSystem() == FileSystems.getDefault()) return;
            try {
                // The result is discarded; the call is made only for its side effect of filling
                // the matching cache field.
                this.getNamespacesFromDisk(pType);
            } catch (final RuntimeException ignored) {
                return;
            }
            namespaces = assets ? this.coo$assetNamespaces : this.coo$dataNamespaces;
        }
        // Cancels only when a known set lacks the namespace. For example, the set {"mymod"} with
        // namespace "minecraft" skips the listing, while a null set lets it run.
        if (namespaces != null && !namespaces.contains(namespace)) ci.cancel();
    }
}
