// Stand-in for Minecraft's BlockState: only the members this mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FluidState;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

/** A block with its properties set. */
public class BlockState {
    private final Holder<Block> block;

    public BlockState(Holder<Block> block) {
        this.block = block;
    }

    public Holder<Block> getBlockHolder() {
        return block;
    }

    public Block getBlock() {
        return block.value();
    }

    public boolean isAir() {
        return getBlock() instanceof AirBlock;
    }

    public boolean is(TagKey<Block> tag) {
        return block instanceof Holder.Reference<Block> reference && reference.is(tag);
    }

    public FluidState getFluidState() {
        if (getBlock() instanceof LiquidBlock liquid && liquid.getFluid() != null) return liquid.getFluid().defaultFluidState();
        return new FluidState(!(getBlock() instanceof LiquidBlock));
    }

    private Map<Property<?>, Comparable<?>> values = Map.of();
    /** The states of the same block, by their values, shared so that equal values give the same state. */
    private Map<Map<Property<?>, Comparable<?>>, BlockState> states;

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + this);
        return property.getValueClass().cast(value);
    }

    /**
     * A property this state lacks is added here, unlike Minecraft, which throws
     * IllegalArgumentException.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (states == null) {
            states = new ConcurrentHashMap<>();
            states.put(values, this);
        }
        Map<Property<?>, Comparable<?>> wanted = new HashMap<>(values);
        wanted.put(property, value);
        return states.computeIfAbsent(Map.copyOf(wanted), key -> {
            BlockState state = new BlockState(block);
            state.values = key;
            state.states = states;
            return state;
        });
    }

    /**
     * Always empty in this stub, unlike Minecraft, which gets the shape from the block.
     */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    public boolean is(Block block) {
        return getBlock() == block;
    }

    /**
     * Always false in this stub, unlike Minecraft, which depends on the block.
     */
    public boolean isSolidRender(BlockGetter level, BlockPos pos) {
        return false;
    }

    /**
     * Always true in this stub, unlike Minecraft, which lets the block decide.
     */
    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return true;
    }
}
