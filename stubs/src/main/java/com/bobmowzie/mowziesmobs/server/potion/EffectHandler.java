// Stand-in for Mowzie's Mobs' EffectHandler: only the members this mod calls.
package com.bobmowzie.mowziesmobs.server.potion;

import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.registries.DeferredHolder;

/** The mod's status effects. */
public final class EffectHandler {
    public static final DeferredHolder<MobEffect, MobEffect> FROZEN = new DeferredHolder<>(new MobEffect());

    private EffectHandler() {}
}
