// Stand-in for Mowzie's Mobs' MMRenderType: only the members this mod calls.
package com.bobmowzie.mowziesmobs.client.render;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** The mod's render types, each made for a texture. */
public class MMRenderType {
    public static RenderType getGlowingEffect(ResourceLocation texture) {
        return new RenderType("mowziesmobs:glowing_effect " + texture);
    }

    public static RenderType getSolarFlare(ResourceLocation texture) {
        return new RenderType("mowziesmobs:solar_flare " + texture);
    }
}
