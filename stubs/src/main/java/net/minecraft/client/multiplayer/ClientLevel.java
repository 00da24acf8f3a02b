// Stand-in for Minecraft's ClientLevel: only the members this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** The level the client shows. */
public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities();
    }

    public void doAnimateTick(int posX, int posY, int posZ, int range, RandomSource random, Block marker, BlockPos.MutableBlockPos pos) {
        pos.set(posX + (int) (random.nextDouble() * range), posY, posZ);
        this.getBiome(pos);
    }
}
