// Stand-in for Iron's Spells' ClientPlayerEvents: only the members this mod calls.
package io.redspace.ironsspellbooks.player;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** The mod's client player handlers. */
public class ClientPlayerEvents {
    /** Looks for spellcasters within eight blocks of the player and shows a glow at each. */
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level() instanceof ClientLevel level) {
            for (Entity caster : level.getEntities((Entity) null, player.getBoundingBox().inflate(8, 8, 8),
                    entity -> entity != player && entity instanceof IMagicEntity)) {
                level.addParticle(ParticleTypes.GLOW, caster.getX(), caster.getY(), caster.getZ(), 0, 0, 0);
            }
        }
    }
}
