// Stand-in for NeoForge's ChunkRenderTypeSet: only the members this mod calls.
package net.neoforged.neoforge.client;

import java.util.Set;
import net.minecraft.client.renderer.RenderType;

/** The render layers a block model draws in. */
public class ChunkRenderTypeSet {
    private final Set<RenderType> types;

    private ChunkRenderTypeSet(Set<RenderType> types) {
        this.types = types;
    }

    public static ChunkRenderTypeSet of(RenderType... types) {
        return new ChunkRenderTypeSet(Set.of(types));
    }

    public boolean contains(RenderType type) {
        return types.contains(type);
    }
}
