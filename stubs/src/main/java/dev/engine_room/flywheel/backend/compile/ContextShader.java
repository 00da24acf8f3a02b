// Stand-in for Flywheel's ContextShader: only the members this mod calls.
package dev.engine_room.flywheel.backend.compile;

/** The context a program is compiled for. */
public enum ContextShader {
    DEFAULT,
    CRUMBLING,
    EMBEDDED
}
