// Stand-in for Minecraft's PhantomSpawner: only the members this mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Spawns phantoms near players who have not slept. */
public class PhantomSpawner {
    /** Added to this class by Majrusz's Difficulty's own mixin; the stand-in holds it as that mod leaves it. */
    private ServerPlayer majruszsdifficulty$lastPlayer;

    public int tick(ServerLevel level, boolean spawnEnemies, boolean spawnFriendlies) {
        return 0;
    }
}
