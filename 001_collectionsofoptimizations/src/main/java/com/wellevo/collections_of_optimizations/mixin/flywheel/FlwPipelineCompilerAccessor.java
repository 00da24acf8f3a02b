/*
 * Accessor that exposes the private harness field of a PipelineCompiler.
 */
package com.wellevo.collections_of_optimizations.mixin.flywheel;

import dev.engine_room.flywheel.backend.compile.PipelineCompiler;
import dev.engine_room.flywheel.backend.compile.core.CompilationHarness;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Direct access to the compilation harness of a {@code PipelineCompiler}. */
@Mixin(value = PipelineCompiler.class, remap = false)
public interface FlwPipelineCompilerAccessor {

    /**
     * The generic type fixes the harness keys to PipelineProgramKey, and Mixin generates the
     * getter body.
     */
    @Accessor("harness")
    CompilationHarness<PipelineCompiler.PipelineProgramKey> coo$harness();
}
