// Stand-in for Minecraft's Entity: only the members this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.nbt.CompoundTag;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import net.neoforged.neoforge.attachment.AttachmentType;

/** Something in a level, with an id, that can be removed. */
public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private Level level;
    private boolean removed;
    /**
     * The game starts with an empty box, and its setPos rebuilds the box from the entity's size;
     * this setPos does not.
     */
    private AABB boundingBox = new AABB(0, 0, 0, 1, 1, 1);

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public AABB getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(AABB boundingBox) {
        this.boundingBox = boundingBox;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Only sets the flag; the game's discard also records a removal reason and tells the level.
     */
    public void discard() {
        removed = true;
    }

    private Vec3 position = Vec3.ZERO;

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }


    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    /**
     * Plays nothing, unlike the game.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    private CompoundTag persistentData;

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private Entity vehicle;

    public final <T> boolean hasData(Supplier<AttachmentType<T>> type) {
        return attachments.containsKey(type.get());
    }

    /** The attached data, created from the type's default when absent. */
    @SuppressWarnings("unchecked")
    public final <T> T getData(Supplier<AttachmentType<T>> type) {
        AttachmentType<T> attachment = type.get();
        return (T) attachments.computeIfAbsent(attachment, key -> attachment.create());
    }

    public Entity getVehicle() {
        return vehicle;
    }

    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final int id = ENTITY_COUNTER.incrementAndGet();

    public int getId() {
        return id;
    }

    public int tickCount;
    public double xo;
    public double yo;
    public double zo;

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }
    private boolean addedToLevel;

    public boolean is(Entity entity) {
        return entity == this;
    }

    public final boolean isAddedToLevel() {
        return addedToLevel;
    }

    public void onAddedToLevel() {
        addedToLevel = true;
    }

    public void onRemovedFromLevel() {
        addedToLevel = false;
    }

    public void setPosRaw(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /**
     * Fixed false; the game asks the entity type.
     */
    public boolean fireImmune() {
        return false;
    }

    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private int remainingFireTicks;

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    /**
     * Fixed false; the game is true while passengers ride.
     */
    public boolean isVehicle() {
        return false;
    }

    /** The block half a block below the feet. */
    public BlockPos getBlockPosBelowThatAffectsMyMovement() {
        return BlockPos.containing(position.x, position.y - 0.5000001, position.z);
    }

    /** One game tick of the entity's own behaviour; a plain entity has none. */
    public void tick() {
    }

    /**
     * Fixed false; the game reads a synced flag.
     */
    public boolean isNoGravity() {
        return false;
    }

    /**
     * Fixed full air; the game reads the synced air level.
     */
    public int getAirSupply() {
        return 300;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    private int ticksFrozen;

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticksFrozen) {
        this.ticksFrozen = ticksFrozen;
    }
}
