// Stand-in for Minecraft's LivingEntity: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/** An entity that lives: mobs and players. */
public class LivingEntity extends Entity {
    public LivingEntity(Level level) {
        super(level);
    }

    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public boolean addEffect(MobEffectInstance effect) {
        return activeEffects.put(effect.getEffect(), effect) == null;
    }

    /** True when nothing stands between the eyes; the stand-in level has no blocks, so only the levels are compared. */
    public boolean hasLineOfSight(Entity entity) {
        return entity.level() == level();
    }
}
