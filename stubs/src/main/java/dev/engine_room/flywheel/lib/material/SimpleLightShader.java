// Stand-in for Flywheel's SimpleLightShader: only the members this mod calls.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.LightShader;

import net.minecraft.resources.ResourceLocation;

/** A lighting shader read from one source file. */
public record SimpleLightShader(ResourceLocation source) implements LightShader {
}
