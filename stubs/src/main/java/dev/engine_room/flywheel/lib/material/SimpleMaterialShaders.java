// Stand-in for Flywheel's SimpleMaterialShaders: only the members this mod calls.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.MaterialShaders;

import net.minecraft.resources.ResourceLocation;

/** Material shaders read from a vertex and a fragment source file. */
public record SimpleMaterialShaders(ResourceLocation vertexSource, ResourceLocation fragmentSource) implements MaterialShaders {
}
