/*
 * Adds a volatile last-use nanoTime to every StructureTemplate, read and written through
 * StructureTemplateStamp by the manager's stamping and sweep.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.StructureTemplateStamp;

import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Last-use timestamp for a cached {@link StructureTemplate}, so the
 * manager can tell which templates have been idle long enough to release.
 */
@Mixin(value = StructureTemplate.class, remap = false)
public abstract class MixinStructureTemplateStamp implements StructureTemplateStamp {

	/**
	 * The stamp starts at construction time, so a template that get never returns still ages from
	 * when it was built; volatile makes a touch on one thread visible to a sweep on another.
	 */
	@Unique private volatile long coo$lastUsed = System.nanoTime();

	@Override
	public long coo$lastUsed() {
		return this.coo$lastUsed;
	}

	@Override
	public void coo$touch(long now) {
		this.coo$lastUsed = now;
	}
}
