// Stand-in for Flywheel's PipelineCompiler: only the members this mod calls.
package dev.engine_room.flywheel.backend.compile;

import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.material.LightShader;
import dev.engine_room.flywheel.api.material.MaterialShaders;
import dev.engine_room.flywheel.backend.compile.core.CompilationHarness;

/** Compiles the draw programs of one backend. */
public class PipelineCompiler {
    private final CompilationHarness<PipelineProgramKey> harness = new CompilationHarness<>();

    public enum OitMode {
        OFF, DEPTH_RANGE, GENERATE_COEFFICIENTS, EVALUATE
    }

    public record PipelineProgramKey(InstanceType<?> instanceType, ContextShader contextShader, LightShader light,
            MaterialShaders materialShaders, boolean useCutout, boolean debugEnabled, OitMode oit) {
    }
}
