// Stand-in for Iron's Spells' MagicData: only the members this mod calls.
package io.redspace.ironsspellbooks.capabilities.magic;

/** An entity's mana and spell state. */
public class MagicData {
    private final SyncedSpellData syncedData;

    public MagicData(SyncedSpellData syncedData) {
        this.syncedData = syncedData;
    }

    public SyncedSpellData getSyncedData() {
        return syncedData;
    }
}
