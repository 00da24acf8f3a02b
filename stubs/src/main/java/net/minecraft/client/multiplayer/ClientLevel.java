// Stand-in for Minecraft's ClientLevel: only the members this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.client.multiplayer.prediction.BlockStatePredictionHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import java.util.function.BooleanSupplier;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;

/** The level the client shows. */
public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities();
    }

    /** Spawns a particle on the client. */
    public void addParticle(net.minecraft.core.particles.ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        net.minecraft.client.Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
    }
    private final BlockStatePredictionHandler blockStatePredictionHandler = new BlockStatePredictionHandler();

    public void setServerVerifiedBlockState(BlockPos pos, BlockState state, int flags) {
        setBlock(pos, state, flags, 512);
    }

    public void syncBlockState(BlockPos pos, BlockState state, Vec3 playerPos) {
        setBlock(pos, state, Block.UPDATE_NEIGHBORS | Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE, 512);
    }
    private final Deque<Runnable> lightUpdateQueue = new ArrayDeque<>();

    public void queueLightUpdate(Runnable update) {
        lightUpdateQueue.add(update);
    }

    /** Runs every queued light update. */
    public void pollLightUpdates() {
        while (!lightUpdateQueue.isEmpty()) {
            lightUpdateQueue.poll().run();
        }
    }

    /** Spawns ambient particles around a position; no particles here. */
    public void animateTick(int x, int y, int z) {
    }

    /** Picks a position within the range and spawns the ambient particle of its biome there, when it has one and the random allows. */
    public void doAnimateTick(int posX, int posY, int posZ, int range, RandomSource random, Block marker, BlockPos.MutableBlockPos pos) {
        pos.set(posX + (int) (random.nextDouble() * range), posY, posZ);
        this.getBiome(pos).value().getAmbientParticle().ifPresent(particle -> {
            if (particle.canSpawn(random)) addParticle(particle.getOptions(), pos.getX(), pos.getY(), pos.getZ(), 0.0D, 0.0D, 0.0D);
        });
    }

    private final BiomeManager biomeManager = new BiomeManager(this::getUncachedNoiseBiome, 0L);

    /** The biome of a quart cell (4 blocks a side); none is loaded here. */
    public Holder<Biome> getUncachedNoiseBiome(int x, int y, int z) {
        return null;
    }

    @Override
    public BiomeManager getBiomeManager() {
        return biomeManager;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return biomeManager.getBiome(pos);
    }

    private long gameTime;

    /** Sets the time the server last sent. */
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    /** One client tick: the clock advances. */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
    }
}
