// Stand-in for Minecraft's InteractionResult: only the members this mod calls.
package net.minecraft.world;

/** The outcome of an interaction. */
public enum InteractionResult {
    PASS
}
