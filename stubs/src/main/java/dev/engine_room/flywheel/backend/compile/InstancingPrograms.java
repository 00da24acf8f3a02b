// Stand-in for Flywheel's InstancingPrograms: only the members this mod calls.
package dev.engine_room.flywheel.backend.compile;

/** The programs of the instancing backend; null until that backend loads. */
public class InstancingPrograms {
    private static InstancingPrograms instance;

    private final PipelineCompiler pipeline = new PipelineCompiler();

    public static InstancingPrograms get() {
        return instance;
    }

    /** Loads the backend's programs. */
    public static void reload() {
        instance = new InstancingPrograms();
    }
}
