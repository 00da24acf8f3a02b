// Stand-in for Minecraft's Visibility: only the members this mod calls.
package net.minecraft.world.level.entity;

/** How far an entity section is loaded. */
public enum Visibility {
    HIDDEN, TRACKED, TICKING
}
