package com.wellevo.collections_of_optimizations.mixin.kubejs;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.GeneratedPackIndex;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Indexes the KubeJS generated pack's flat {@code Map<ResourceLocation,?>} backing store instead
 * of scanning it linearly for every resource listing request. The index is rebuilt with
 * {@link GeneratedPackIndex} whenever it no longer covers the backing map.
 */
@Pseudo
@Mixin(targets = "dev.latvian.mods.kubejs.script.data.GeneratedResourcePack", remap = false)
public abstract class MixinGeneratedResourcePackIndex {
    @Shadow
    @Final
    private PackType packType;

    @Shadow
    public abstract Map<ResourceLocation, ?> getGenerated();

    @Unique
    private volatile GeneratedPackIndex coo$index;

    @Inject(method = "listResources", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$listFromIndex(final PackType type,
                                   final String namespace,
                                   final String path,
                                   final PackResources.ResourceOutput output,
                                   final CallbackInfo ci) {
        if (!CoOConfig.kubejsIndexGeneratedPack) return;

        // The original listing is skipped entirely; the index answers instead.
        ci.cancel();
        if (type != this.packType) return;

        final Map<ResourceLocation, ?> generated = this.getGenerated();
        GeneratedPackIndex index = this.coo$index;
        if (index == null || !index.covers(generated)) {
            index = GeneratedPackIndex.build(generated);
            this.coo$index = index;
        }
        index.list(namespace, path.endsWith("/") ? path : path + "/", output);
    }
}
