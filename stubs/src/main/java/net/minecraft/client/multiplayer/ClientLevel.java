// Stand-in for Minecraft's ClientLevel: only the members this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.multiplayer.prediction.BlockStatePredictionHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The level on the client. */
public class ClientLevel extends Level {
    private final BlockStatePredictionHandler blockStatePredictionHandler = new BlockStatePredictionHandler();

    public ClientLevel() {
        super(true);
    }

    public void setServerVerifiedBlockState(BlockPos pos, BlockState state, int flags) {
        setBlock(pos, state, flags, 512);
    }

    public void syncBlockState(BlockPos pos, BlockState state, Vec3 playerPos) {
        setBlock(pos, state, 19, 512);
    }
}
