// Stand-in for Minecraft's SignBlockEntity: only the members this mod calls.
package net.minecraft.world.level.block.entity;

/** A sign. */
public class SignBlockEntity extends BlockEntity {
    public SignBlockEntity(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        super(null, pos, state);
    }
}
