// Stand-in for Enderscape's EnderscapeSoundTypeOverrides: only the members this mod calls.
package net.bunten.enderscape.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.bunten.enderscape.block.sound.SoundTypeOverride;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

/** Enderscape's sound type overrides; the first that applies to a state wins. */
public final class EnderscapeSoundTypeOverrides {
    public static final List<SoundTypeOverride> SOUND_TYPE_OVERRIDES = new ArrayList<>();

    private EnderscapeSoundTypeOverrides() {}

    public static Optional<SoundType> getSoundType(BlockState state) {
        for (SoundTypeOverride override : SOUND_TYPE_OVERRIDES) {
            if (override.applies(state)) return Optional.ofNullable(override.getSoundType());
        }
        return Optional.empty();
    }
}
