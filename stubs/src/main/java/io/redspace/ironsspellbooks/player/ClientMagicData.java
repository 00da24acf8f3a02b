// Stand-in for Iron's Spells' ClientMagicData: only the members this mod calls.
package io.redspace.ironsspellbooks.player;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.capabilities.magic.SyncedSpellData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;

/** The spell state the client knows of. */
public class ClientMagicData {
    private static final SyncedSpellData emptySyncedData = new SyncedSpellData(null);
    private static final Map<Integer, SyncedSpellData> playerSyncedDataLookup = new HashMap<>();

    public static SyncedSpellData getSyncedSpellData(LivingEntity livingEntity) {
        if (livingEntity instanceof IMagicEntity magicEntity) {
            return magicEntity.getMagicData().getSyncedData();
        }
        SyncedSpellData data = playerSyncedDataLookup.get(livingEntity.getId());
        return data != null ? data : new SyncedSpellData(livingEntity);
    }
}
