// Stand-in for Minecraft's Level: only the members this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.TickingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.util.RandomSource;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;

/** A world: its side, its clock and the entities in it. */
public class Level implements LevelAccessor {
    private final boolean clientSide;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
        this.isClientSide = clientSide;
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    /**
     * Always 0 here, as nothing ever sets the field; the game reads this clock from its level
     * data, which moves on each tick.
     */
    public long getGameTime() {
        return gameTime;
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    /** The entities whose box meets this one, but for {@code except}, that pass the predicate. */
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> list = new ArrayList<>();
        getEntities().get(box, entity -> {
            if (entity != except && predicate.test(entity)) list.add(entity);
        });
        return list;
    }

    protected LevelEntityGetter<Entity> getEntities() {
        return (box, consumer) -> {
            for (Entity entity : entities) {
                if (entity.getBoundingBox().intersects(box)) consumer.accept(entity);
            }
        };
    }

    protected List<Entity> entities() {
        return entities;
    }

    public List<? extends Player> players() {
        return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    /** The shapes of the entities that collide like blocks (boats, shulkers) inside the box. */
    public List<VoxelShape> getEntityCollisions(Entity entity, AABB box) {
        // Always empty here, unlike the game, so entities never block noCollision.
        return List.of();
    }

    /** The side, as the game's public field. */
    public boolean isClientSide;
    private final java.util.Map<BlockPos, BlockState> blocks = new java.util.HashMap<>();
    protected final List<TickingBlockEntity> blockEntityTickers = new ArrayList<>();
    private final List<TickingBlockEntity> pendingBlockEntityTickers = new ArrayList<>();

    /**
     * Unset positions read as plain air anywhere, unlike the game, which gives void air outside
     * the build height.
     */
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    /**
     * Stores the state and answers true with no neighbour updates or height check; the game
     * answers false outside the build height.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        blocks.put(new BlockPos(pos.getX(), pos.getY(), pos.getZ()), state);
        return true;
    }

    public boolean isLoaded(BlockPos pos) {
        return getChunkSource() != null && getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null;
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public int getHeight() {
        return getMaxBuildHeight() - getMinBuildHeight();
    }

    /**
     * Null here, so isLoaded is always false and blockEntityChanged marks nothing; the game's
     * levels always have a chunk source.
     */
    public ChunkSource getChunkSource() {
        return null;
    }

    /**
     * Every chunk ticks here; the game ticks only chunks in ticking range.
     */
    public boolean shouldTickBlocksAt(long chunkPos) {
        return true;
    }

    public boolean shouldTickBlocksAt(BlockPos pos) {
        return shouldTickBlocksAt(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
    }

    protected void tickBlockEntities() {
        if (!pendingBlockEntityTickers.isEmpty()) {
            blockEntityTickers.addAll(pendingBlockEntityTickers);
            pendingBlockEntityTickers.clear();
        }
        java.util.Iterator<TickingBlockEntity> iterator = blockEntityTickers.iterator();
        while (iterator.hasNext()) {
            TickingBlockEntity ticker = iterator.next();
            if (ticker.isRemoved()) iterator.remove();
            else if (shouldTickBlocksAt(ticker.getPos())) ticker.tick();
        }
    }

    public final RandomSource random = RandomSource.create();

    private RegistryAccess registryAccess;

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    private final java.util.Map<BlockPos, BlockEntity> blockEntities = new java.util.HashMap<>();

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Puts the block entity at its position, in place of the one there. */
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        blockEntities.put(new BlockPos(pos.getX(), pos.getY(), pos.getZ()), blockEntity);
    }

    /**
     * Null here, as is the biome manager below; the game's levels always have both.
     */
    public ResourceKey<Level> dimension() {
        return null;
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    /** The player nearest the entity within the distance (at any distance when it is negative), or null. */
    public Player getNearestPlayer(Entity entity, double distance) {
        Player nearest = null;
        double nearestSqr = 0;
        for (Player player : players()) {
            double sqr = player.position().distanceToSqr(entity.position());
            if ((distance < 0 || sqr < distance * distance) && (nearest == null || sqr < nearestSqr)) {
                nearest = player;
                nearestSqr = sqr;
            }
        }
        return nearest;
    }

    public net.minecraft.world.level.biome.BiomeManager getBiomeManager() {
        return null;
    }

    /** Whether a block meeting the box holds a fluid. */
    public boolean containsAnyLiquid(AABB box) {
        for (BlockPos pos : blocksMeeting(box))
            if (!getBlockState(pos).getFluidState().isEmpty()) return true;
        return false;
    }

    /** Whether the box meets no solid block (anything not air and not fluid counts as a full cube) and no entity collision. */
    public boolean noCollision(Entity entity, AABB box) {
        for (BlockPos pos : blocksMeeting(box)) {
            BlockState state = getBlockState(pos);
            if (!state.isAir() && state.getFluidState().isEmpty()) return false;
        }
        return getEntityCollisions(entity, box).isEmpty();
    }

    private static List<BlockPos> blocksMeeting(AABB box) {
        List<BlockPos> list = new ArrayList<>();
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
                    list.add(new BlockPos(x, y, z));
        return list;
    }

    /** The entities of the class whose box meets this one that pass the predicate. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> list = new ArrayList<>();
        getEntities().get(box, entity -> {
            if (type.isInstance(entity) && predicate.test(type.cast(entity))) list.add(type.cast(entity));
        });
        return list;
    }

    /** A block entity changed: the loaded chunk that holds it needs saving. */
    public void blockEntityChanged(BlockPos pos) {
        if (isLoaded(pos)) getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4).setUnsaved(true);
    }
}
