// Stand-in for Minecraft's ServerLevel: only the members this mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.StructureManager;
import java.util.UUID;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;

/** A level on the server. */
public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    public <T extends Entity> List<? extends T> getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities()) {
            T cast = test.tryCast(entity);
            if (cast != null && predicate.test(cast)) found.add(cast);
        }
        return found;
    }

    private final ServerChunkCache chunkSource = new ServerChunkCache();

    @Override
    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public boolean isDebug() {
        return false;
    }

    private MinecraftServer server;
    private long time;

    public ServerLevel(MinecraftServer server) {
        this();
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public long getGameTime() {
        return time;
    }

    /** Advances the time and ticks every entity that rides nothing. */
    public void tick(BooleanSupplier hasTimeLeft) {
        time++;
        for (Entity entity : List.copyOf(entities())) {
            if (!entity.isRemoved() && !entity.isPassenger()) tickNonPassenger(entity);
        }
    }

    private final StructureManager structureManager = new StructureManager();

    public StructureManager structureManager() {
        return structureManager;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : entities()) {
            if (entity.getUUID().equals(uuid)) return entity;
        }
        return null;
    }

    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }


    public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean require) {
        // Gives only an already loaded chunk, or null, whatever the status and require flag;
        // Minecraft loads or generates the chunk when require is true.
        return getChunkSource().getChunkNow(x, z);
    }

    public Holder<Biome> getUncachedNoiseBiome(int x, int y, int z) {
        // Always null, where Minecraft asks the chunk generator's biome source.
        return null;
    }

    public BiomeManager getBiomeManager() {
        return new BiomeManager(this::getUncachedNoiseBiome, 0L);
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return getBiomeManager().getBiome(pos);
    }

    public boolean isNaturalSpawningAllowed(BlockPos pos) {
        return getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null;
    }

    public void tickNonPassenger(Entity entity) {
        entity.tickCount++;
        // Passengers are not ticked here, unlike Minecraft, which ticks the entity's passengers
        // after it.
        entity.tick();
    }
}
