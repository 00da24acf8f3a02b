// Stand-in for Lodestone's LodestoneRenderLayer: only the members this mod calls.
package team.lodestar.lodestone.systems.rendering.buffer;

import net.minecraft.client.renderer.MultiBufferSource;

/** A deferred render layer: its buffer sources for plain, particle and trail drawing. */
public class LodestoneRenderLayer {
    private final MultiBufferSource.BufferSource target;
    private final MultiBufferSource.BufferSource particleTarget;
    private final MultiBufferSource.BufferSource trailTarget;

    public LodestoneRenderLayer(MultiBufferSource.BufferSource target, MultiBufferSource.BufferSource particleTarget,
                                MultiBufferSource.BufferSource trailTarget) {
        this.target = target;
        this.particleTarget = particleTarget;
        this.trailTarget = trailTarget;
    }

    public MultiBufferSource.BufferSource getTarget() {
        return target;
    }

    public MultiBufferSource.BufferSource getParticleTarget() {
        return particleTarget;
    }

    public MultiBufferSource.BufferSource getTrailTarget() {
        return trailTarget;
    }
}
