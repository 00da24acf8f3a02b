// Stand-in for Minecraft's RandomSource: only the members this mod calls.
package net.minecraft.util;

import java.util.Random;
import net.minecraft.world.level.levelgen.LegacyRandomSource;

/** A source of random numbers. */
public interface RandomSource {
    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        // The seed goes into a plain java.util.Random here, whereas the game's create(long)
        // returns a LegacyRandomSource.
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public RandomSource fork() {
                return create(random.nextLong());
            }

            @Override
            public void setSeed(long seed) {
                random.setSeed(seed);
            }

            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }
        };
    }

    RandomSource fork();

    void setSeed(long seed);

    int nextInt(int bound);

    float nextFloat();

    double nextDouble();
}
