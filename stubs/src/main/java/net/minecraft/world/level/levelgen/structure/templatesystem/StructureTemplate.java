// Stand-in for Minecraft's StructureTemplate: only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/** A saved structure: its size and blocks. */
public class StructureTemplate {
    private final List<BlockPos> positions = new ArrayList<>();

    /** Reads the blocks of a palette; block i of a 16 by 16 layer order sits at x = i % 16, z = i / 16 % 16, y = i / 256. */
    private void loadPalette(HolderGetter<Block> blockGetter, ListTag paletteTag, ListTag blocksTag) {
        for (int i = 0; i < blocksTag.size(); i++) positions.add(new BlockPos(i % 16, i / 256, i / 16 % 16));
    }
    /** A block of a template: its position, state and block-entity data. */
    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
    }
}
