// Stand-in for Flywheel's InstanceType: only the members this mod calls.
package dev.engine_room.flywheel.api.instance;

import net.minecraft.resources.ResourceLocation;

/** A kind of instance and the shaders that draw and cull it. */
public interface InstanceType<I> {
    ResourceLocation vertexShader();

    ResourceLocation cullShader();
}
