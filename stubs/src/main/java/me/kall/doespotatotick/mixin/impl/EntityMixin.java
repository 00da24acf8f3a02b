// Stand-in for Does Potato Tick's EntityMixin: only the members this mod calls.
package me.kall.doespotatotick.mixin.impl;

import me.kall.doespotatotick.ext.Tickable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;

/** Every entity tells whether it ticks where it stands: while a player of its level is within 64 blocks. */
@Mixin(value = Entity.class, remap = false)
public abstract class EntityMixin implements Tickable {
    @Override
    public boolean dpt$tickable() {
        Entity self = (Entity) (Object) this;
        for (Player player : self.level().players()) {
            if (player.position().closerThan(self.position(), 64)) return true;
        }
        return false;
    }
}
