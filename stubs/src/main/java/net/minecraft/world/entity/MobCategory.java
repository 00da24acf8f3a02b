// Stand-in for Minecraft's MobCategory: only the members this mod calls.
package net.minecraft.world.entity;

/** A kind of mob, for spawning. */
public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC
}
