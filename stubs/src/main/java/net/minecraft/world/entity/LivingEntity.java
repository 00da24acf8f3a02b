// Stand-in for Minecraft's LivingEntity: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.Brain;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import java.util.EnumMap;
import net.minecraft.world.item.ItemStack;

/** An entity that lives: mobs and players. */
public class LivingEntity extends Entity {
    public LivingEntity(Level level) {
        super(level);
    }

    private final Brain<?> brain = new Brain<>();
    private float health = getMaxHealth();
    public boolean swinging;

    public Brain<?> getBrain() {
        return brain;
    }

    public float getHealth() {
        return health;
    }

    /**
     * Fixed 20; the game reads the max-health attribute.
     */
    public float getMaxHealth() {
        return 20.0F;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public void heal(float amount) {
        if (health > 0.0F) setHealth(health + amount);
    }

    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    public boolean isBaby() {
        return false;
    }

    /**
     * Only sets the flag; the game also starts the swing timer and broadcasts it.
     */
    public void swing(InteractionHand hand) {
        swinging = true;
    }

    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    /**
     * Replaces a same-kind effect, returning false; the game merges into it and returns whether
     * that changed anything.
     */
    public boolean addEffect(MobEffectInstance effect) {
        return activeEffects.put(effect.getEffect(), effect) == null;
    }

    /** True when nothing stands between the eyes within 128 blocks; the stand-in sees through blocks, so only the levels and the distance count. */
    public boolean hasLineOfSight(Entity entity) {
        return entity.level() == level() && distanceToSqr(entity) <= 128.0 * 128.0;
    }

    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public int hurtTime;
    public int deathTime;

    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() {
        return activeEffects;
    }

    public final int getArrowCount() {
        return 0;
    }
}
