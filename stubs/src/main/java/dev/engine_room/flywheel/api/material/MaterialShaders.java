// Stand-in for Flywheel's MaterialShaders: only the members this mod calls.
package dev.engine_room.flywheel.api.material;

/** The vertex and fragment shaders of a material. */
public interface MaterialShaders {
}
