package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jerotes.jerotes.entity.Interface.FactionEntity;
import com.jerotes.jerotes.util.EntityFactionFind;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jerotes: a mob's true faction is its owner's, else its own first faction, else none. */
class JerotesTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "jerotes");
        new Game().start();
    }

    @Test
    void trueFactionIsTheOwnersOrTheFirst() {
        Scenes.trueFactionIsTheOwnersOrTheFirst();
    }

    static final class Scenes {
        static final class Member extends LivingEntity implements FactionEntity, OwnableEntity {
            final String faction;
            LivingEntity owner;

            Member(Level level, String faction) {
                super(level);
                this.faction = faction;
            }

            @Override
            public String getFirstFactionTypeName() {
                return faction;
            }

            @Override
            public LivingEntity getOwner() {
                return owner;
            }
        }

        static void trueFactionIsTheOwnersOrTheFirst() {
            Level level = new Level(false);
            Member necromancer = new Member(level, "undead");
            Member wolf = new Member(level, "beast");
            assertEquals("beast", EntityFactionFind.getTrueFaction(wolf));
            wolf.owner = necromancer;
            assertEquals("undead", EntityFactionFind.getTrueFaction(wolf));
            assertEquals("", EntityFactionFind.getTrueFaction(new LivingEntity(level)));

            CoOConfig.jerotesTrueFactionOnce = false;
            assertEquals("undead", EntityFactionFind.getTrueFaction(wolf));
            CoOConfig.jerotesTrueFactionOnce = true;
        }
    }
}
