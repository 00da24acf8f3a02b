/*
 * Mixin accessor that reads the private pipeline compiler of Flywheel's InstancingPrograms.
 */
package com.wellevo.collections_of_optimizations.mixin.flywheel;

import dev.engine_room.flywheel.backend.compile.InstancingPrograms;
import dev.engine_room.flywheel.backend.compile.PipelineCompiler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Direct access to the pipeline compiler of {@code InstancingPrograms}. */
@Mixin(value = InstancingPrograms.class, remap = false)
public interface FlwInstancingProgramsAccessor {

    /**
     * Pair this with FlwPipelineCompilerAccessor to reach the harness behind the compiler.
     */
    @Accessor("pipeline")
    PipelineCompiler coo$pipeline();
}
