package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.FdBossesPresence;

import com.finderfeed.fdbosses.content.entities.base.BossSpawnerEntity;
import com.finderfeed.fdbosses.content.entities.chesed_boss.kinetic_field.ChesedKineticFieldEntity;

import org.junit.jupiter.api.Test;

/** Spawners and kinetic fields are counted per side as they come and go, never below zero. */
class FdBossesTest {
    @Test
    void spawnersAndFieldsAreCountedPerSide() {
        BossSpawnerEntity spawner = new BossSpawnerEntity(null);
        ChesedKineticFieldEntity field = new ChesedKineticFieldEntity(null);
        assertTrue(FdBossesPresence.noServerSpawners());
        FdBossesPresence.added(spawner, false);
        FdBossesPresence.added(field, true);
        FdBossesPresence.added(new Object(), false);
        assertFalse(FdBossesPresence.noServerSpawners());
        assertTrue(FdBossesPresence.noClientSpawners());
        assertFalse(FdBossesPresence.noKineticFields(true));
        assertTrue(FdBossesPresence.noKineticFields(false));
        FdBossesPresence.removed(spawner, false);
        FdBossesPresence.removed(spawner, false);
        FdBossesPresence.removed(field, true);
        assertTrue(FdBossesPresence.noServerSpawners());
        assertTrue(FdBossesPresence.noKineticFields(true));
        FdBossesPresence.added(spawner, false);
        assertFalse(FdBossesPresence.noServerSpawners());
    }
}
