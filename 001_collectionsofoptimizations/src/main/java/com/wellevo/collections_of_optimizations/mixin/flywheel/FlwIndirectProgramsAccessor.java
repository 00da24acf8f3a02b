/*
 * Mixin accessor interface that reads two private fields of Flywheel's IndirectPrograms. These are
 * its pipeline compiler and its culling compilation harness, which is keyed by instance type.
 */
package com.wellevo.collections_of_optimizations.mixin.flywheel;

import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.backend.compile.IndirectPrograms;
import dev.engine_room.flywheel.backend.compile.PipelineCompiler;
import dev.engine_room.flywheel.backend.compile.core.CompilationHarness;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Direct access to the pipeline compiler and culling harness of {@code IndirectPrograms}. */
@Mixin(value = IndirectPrograms.class, remap = false)
public interface FlwIndirectProgramsAccessor {

    /**
     * The harness behind this compiler can be reached through FlwPipelineCompilerAccessor.
     */
    @Accessor("pipeline")
    PipelineCompiler coo$pipeline();

    /**
     * Keyed directly by InstanceType, unlike the pipeline harness, which uses PipelineProgramKey.
     */
    @Accessor("culling")
    CompilationHarness<InstanceType<?>> coo$culling();
}
