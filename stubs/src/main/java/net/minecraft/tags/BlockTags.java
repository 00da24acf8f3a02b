// Stand-in for Minecraft's BlockTags: only the members this mod calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Block tags. */
public final class BlockTags {
    public static final TagKey<Block> HOGLIN_REPELLENTS = new TagKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "hoglin_repellents"));

    private BlockTags() {}
}
