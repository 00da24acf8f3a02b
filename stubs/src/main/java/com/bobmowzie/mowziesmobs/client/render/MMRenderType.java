// Stand-in for Mowzie's Mobs' MMRenderType: only the members this mod calls.
package com.bobmowzie.mowziesmobs.client.render;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** The mod's render types. */
public class MMRenderType {
    public static RenderType getGlowingEffect(ResourceLocation texture) {
        return null;
    }

    public static RenderType getSolarFlare(ResourceLocation texture) {
        return null;
    }
}
