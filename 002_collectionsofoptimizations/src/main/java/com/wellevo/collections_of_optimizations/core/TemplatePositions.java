/*
 * Hands out shared BlockPos instances for coordinates 0 to 127 on each axis, so repeated calls
 * with the same coordinate return the same object. Coordinates outside that box get a new BlockPos
 * on every call.
 */
package com.wellevo.collections_of_optimizations.core;

import net.minecraft.core.BlockPos;

/**
 * Interning store for template block positions: one canonical {@link BlockPos} per
 * (x,y,z) inside a 128³ box, returned by reference.
 */
public final class TemplatePositions {
	// Layers are created lazily per y; coordinates outside the box get a fresh allocation.
	private static final int SIZE = 128;
	private static final BlockPos[][] LAYERS = new BlockPos[SIZE][];

	private TemplatePositions() {}

	public static BlockPos of(int x, int y, int z) {
		// ORing the three values keeps any sign bit, so the result is negative if any coordinate
		// is negative.
		if ((x | y | z) < 0 || x >= SIZE || y >= SIZE || z >= SIZE) {
			return new BlockPos(x, y, z);
		}
		BlockPos[] layer = LAYERS[y];
		if (layer == null) {
			// Unsynchronized: a racing thread may build its own layer, which only costs duplicates.
			layer = new BlockPos[SIZE * SIZE];
			LAYERS[y] = layer;
		}
		// x takes the low 7 bits and z the next 7; e.g. x 5, z 3 gives 3*128+5 = 389, inside the
		// 16384-slot layer.
		int index = z << 7 | x;
		BlockPos pos = layer[index];
		if (pos == null) {
			pos = new BlockPos(x, y, z);
			layer[index] = pos;
		}
		return pos;
	}
}
