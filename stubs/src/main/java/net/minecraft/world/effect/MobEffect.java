// Stand-in for Minecraft's MobEffect: only the members this mod calls.
package net.minecraft.world.effect;

/** A kind of status effect. */
public class MobEffect {
}
