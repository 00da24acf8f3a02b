/*
 * Makes cached structure templates releasable after a period without use. Every present result of
 * get records the current System.nanoTime on the template. Each id passed to getOrCreate is added
 * to a pin set just before it is stored into the repository. coo$sweep walks the repository and
 * removes present, unpinned entries whose last use is older than the threshold.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.StructureTemplateRelease;
import com.wellevo.collections_of_optimizations.core.StructureTemplateStamp;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets cached structure templates age out. Every template returned by
 * {@code get} is stamped with the current time, and a sweep removes
 * present entries whose stamp is older than the given threshold.
 *
 * <p>Entries stored through {@code getOrCreate} ("created") are pinned
 * and never removed by a sweep.</p>
 */
@Mixin(value = StructureTemplateManager.class, remap = false)
public abstract class MixinStructureTemplateManagerRelease implements StructureTemplateRelease.Sweepable {

	@Shadow private Map<ResourceLocation, Optional<StructureTemplate>> structureRepository;

	/**
	 * Concurrent set of pinned ids; nothing in this class removes from it, so a created id stays
	 * pinned for the manager's lifetime.
	 */
	@Unique private final Set<ResourceLocation> coo$pinned =
			ConcurrentHashMap.newKeySet();

	@ModifyReturnValue(method = "get", at = @At("RETURN"))
	private Optional<StructureTemplate> coo$stamp(Optional<StructureTemplate> result) {
		if (result.isPresent()) {
			((StructureTemplateStamp) result.get()).coo$touch(System.nanoTime());
		}
		return result;
	}

	@Inject(
			method = "getOrCreate",
			at = @At(value = "INVOKE", target = "Ljava/util/Map;put(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;")
	)
	private void coo$pinCreated(ResourceLocation id, CallbackInfoReturnable<StructureTemplate> cir) {
		this.coo$pinned.add(id);
	}

	@Override
	public int coo$sweep(long olderThanNanos) {
		if (!CoOConfig.vanillaReleaseStructureTemplates) return 0;
		long now = System.nanoTime();
		int dropped = 0;
		for (Map.Entry<ResourceLocation, Optional<StructureTemplate>> entry : this.structureRepository.entrySet()) {
			Optional<StructureTemplate> holder = entry.getValue();
			// Null or empty holders are skipped, so cached lookups that found nothing are never
			// counted or removed.
			if (holder == null || holder.isEmpty()) continue;
			if (this.coo$pinned.contains(entry.getKey())) continue;
			// Age is taken as a difference of nanoTime values, as nanoTime requires; with a 60 s
			// threshold, a template last used 90 s ago is dropped. The two-argument remove
			// succeeds only if the key still maps to this same holder, so an entry replaced
			// meanwhile is kept and not counted.
			if (now - ((StructureTemplateStamp) holder.get()).coo$lastUsed() > olderThanNanos
					&& this.structureRepository.remove(entry.getKey(), holder)) {
				dropped++;
			}
		}
		return dropped;
	}
}
