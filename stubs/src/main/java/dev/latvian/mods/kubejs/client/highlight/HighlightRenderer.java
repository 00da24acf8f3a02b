// Stand-in for KubeJS's HighlightRenderer: only the members this mod calls.
package dev.latvian.mods.kubejs.client.highlight;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2IntMap;
import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/** Draws the outlines of highlighted entities and blocks. */
public class HighlightRenderer {
    public final Reference2IntMap<Entity> highlightedEntities = new Reference2IntOpenHashMap<>();
    public final Long2IntMap highlightedBlocks = new Long2IntOpenHashMap();
    private final ShaderChain entityChain = new ShaderChain();

    public void renderAfterLevel(Minecraft mc, RenderLevelStageEvent event) {
        clearBuffers(mc);
    }

    public void clearBuffers(Minecraft mc) {
        entityChain.clearInput(mc);
    }

    /** One chain of outline shaders. */
    public static class ShaderChain {
        public void clearInput(Minecraft mc) {
        }
    }
}
