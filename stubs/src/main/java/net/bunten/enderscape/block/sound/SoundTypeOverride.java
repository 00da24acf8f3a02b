// Stand-in for Enderscape's SoundTypeOverride: only the members this mod calls.
package net.bunten.enderscape.block.sound;

import java.util.function.Predicate;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

/** A sound type used for the block states that a predicate picks. */
public class SoundTypeOverride {
    private final Predicate<BlockState> predicate;
    private final SoundType soundType;

    public SoundTypeOverride(Predicate<BlockState> predicate, SoundType soundType) {
        this.predicate = predicate;
        this.soundType = soundType;
    }

    public boolean applies(BlockState state) {
        return predicate.test(state);
    }

    public SoundType getSoundType() {
        return soundType;
    }
}
