// Stand-in for Minecraft's RenderType: only the members this mod calls.
package net.minecraft.client.renderer;

import com.google.common.collect.ImmutableList;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.resources.ResourceLocation;

/** How a layer of geometry is drawn. */
public class RenderType extends RenderStateShard {
    /**
     * The solid, cutout, cutout_mipped and translucent types here have only a name, with no format
     * or state, unlike Minecraft's block layers.
     */
    private static final RenderType SOLID = new RenderType("solid");

    public RenderType(String name) {
        this(name, null, null, 0, false, false, () -> {}, () -> {});
    }

    public static RenderType solid() {
        return SOLID;
    }

    @Override
    public String toString() {
        return name;
    }
    private final boolean sortOnUpload;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
            boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.sortOnUpload = sortOnUpload;
    }

    /**
     * This stub ignores the texture and builds a new type with no shards on each call, whereas
     * Minecraft caches one type per texture, with a state that binds that texture.
     */
    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return create("entity_cutout_no_cull", new VertexFormat(36), VertexFormat.Mode.QUADS, 1536, true, false,
                new CompositeState(ImmutableList.of()));
    }

    public static CompositeRenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    public boolean sortOnUpload() {
        return sortOnUpload;
    }

    /** The shards of a composite type. */
    public static final class CompositeState {
        final ImmutableList<RenderStateShard> states;

        public CompositeState(ImmutableList<RenderStateShard> states) {
            this.states = states;
        }
    }

    /** A type made of a composite state. */
    static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
            this.state = state;
        }
    }
    private static final RenderType CUTOUT_MIPPED = new RenderType("cutout_mipped");
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType TRANSLUCENT = new RenderType("translucent");

    public static RenderType cutoutMipped() {
        return CUTOUT_MIPPED;
    }

    public static RenderType cutout() {
        return CUTOUT;
    }

    public static RenderType translucent() {
        return TRANSLUCENT;
    }
}
