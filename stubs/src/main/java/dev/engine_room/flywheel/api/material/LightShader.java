// Stand-in for Flywheel's LightShader: only the members this mod calls.
package dev.engine_room.flywheel.api.material;

/** A lighting shader of a material. */
public interface LightShader {
}
