// Stand-in for Minecraft's BooleanOp: only the members this mod calls.
package net.minecraft.world.phys.shapes;

/** How two shapes are joined, cell by cell. */
public interface BooleanOp {
    BooleanOp OR = (first, second) -> first || second;

    boolean apply(boolean first, boolean second);
}
