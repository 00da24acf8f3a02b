// Stand-in for Flywheel's IndirectPrograms: only the members this mod calls.
package dev.engine_room.flywheel.backend.compile;

import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.backend.compile.core.CompilationHarness;

/** The programs of the indirect backend; null until that backend loads. */
public class IndirectPrograms {
    private static IndirectPrograms instance;

    private final PipelineCompiler pipeline = new PipelineCompiler();
    private final CompilationHarness<InstanceType<?>> culling = new CompilationHarness<>();
    private final OitPrograms oitPrograms = new OitPrograms();

    public static IndirectPrograms get() {
        return instance;
    }

    public Object getApplyProgram() {
        return null;
    }

    public Object getScatterProgram() {
        return null;
    }

    public Object getDownsampleFirstProgram() {
        return null;
    }

    public Object getDownsampleSecondProgram() {
        return null;
    }

    public OitPrograms oitPrograms() {
        return oitPrograms;
    }

    /** Loads the backend's programs. */
    public static void reload() {
        instance = new IndirectPrograms();
    }
}
