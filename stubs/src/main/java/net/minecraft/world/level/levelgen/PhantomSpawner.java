// Stand-in for Minecraft's PhantomSpawner: only the members this mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Spawns phantoms near players who have not slept. */
public class PhantomSpawner {
    /** Added to this class by Majrusz's Difficulty's own mixin; the stand-in holds it as that mod leaves it. */
    private ServerPlayer majruszsdifficulty$lastPlayer;

    /**
     * Looks at each player of the level in turn, Majrusz's Difficulty's hook keeping the one looked at last; the
     * stand-in level has no insomnia, so no phantom spawns.
     */
    public int tick(ServerLevel level, boolean spawnEnemies, boolean spawnFriendlies) {
        if (!spawnEnemies) return 0;
        for (Player player : level.players()) {
            if (player instanceof ServerPlayer serverPlayer) majruszsdifficulty$lastPlayer = serverPlayer;
        }
        return 0;
    }
}
