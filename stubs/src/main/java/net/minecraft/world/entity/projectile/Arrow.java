// Stand-in for Minecraft's Arrow: only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.level.Level;

/** A plain or tipped arrow. */
public class Arrow extends AbstractArrow {
    public Arrow(Level level) {
        super(level);
    }
}
