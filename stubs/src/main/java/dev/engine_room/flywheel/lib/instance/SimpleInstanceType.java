// Stand-in for Flywheel's SimpleInstanceType: only the members this mod calls.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.InstanceType;

import net.minecraft.resources.ResourceLocation;

/** An instance type built from its vertex and cull shader sources. */
public class SimpleInstanceType<I> implements InstanceType<I> {
    private final ResourceLocation vertexShader;
    private final ResourceLocation cullShader;

    public SimpleInstanceType(ResourceLocation vertexShader, ResourceLocation cullShader) {
        this.vertexShader = vertexShader;
        this.cullShader = cullShader;
    }

    @Override
    public ResourceLocation vertexShader() {
        return vertexShader;
    }

    @Override
    public ResourceLocation cullShader() {
        return cullShader;
    }
}
