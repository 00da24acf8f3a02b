// Stand-in for Flywheel's OitPrograms: only the members this mod calls.
package dev.engine_room.flywheel.backend.compile;

/** The order-independent transparency programs. */
public class OitPrograms {
    public Object getOitCompositeProgram() {
        return null;
    }

    public Object getOitDepthProgram() {
        return null;
    }
}
