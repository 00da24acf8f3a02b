// Stand-in for Minecraft's DamageSource: only the members this mod calls.
package net.minecraft.world.damagesource;

/** Where damage came from. */
public class DamageSource {
}
