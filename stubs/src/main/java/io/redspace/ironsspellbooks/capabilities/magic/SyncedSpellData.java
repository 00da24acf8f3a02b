// Stand-in for Iron's Spells' SyncedSpellData: only the members this mod calls.
package io.redspace.ironsspellbooks.capabilities.magic;

import net.minecraft.world.entity.LivingEntity;

/** The spell state the server sends about an entity. */
public class SyncedSpellData {
    public SyncedSpellData(LivingEntity livingEntity) {
    }
}
