// Stand-in for Minecraft's SpectralArrow: only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.level.Level;

/** A spectral arrow. */
public class SpectralArrow extends AbstractArrow {
    public SpectralArrow(Level level) {
        super(level);
    }
}
