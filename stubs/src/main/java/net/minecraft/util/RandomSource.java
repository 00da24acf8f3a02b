// Stand-in for Minecraft's RandomSource: only the members this mod calls.
package net.minecraft.util;

/** A source of random numbers. */
public interface RandomSource {
    static RandomSource create() {
        return new RandomSource() {
        };
    }
}
