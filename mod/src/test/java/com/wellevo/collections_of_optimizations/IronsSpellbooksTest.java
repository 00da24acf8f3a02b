package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.capabilities.magic.MagicData;
import io.redspace.ironsspellbooks.capabilities.magic.SyncedSpellData;
import io.redspace.ironsspellbooks.jei.ArcaneAnvilJeiRecipe;
import io.redspace.ironsspellbooks.player.ClientMagicData;
import io.redspace.ironsspellbooks.player.ClientPlayerEvents;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Recipe scrolls share a container per spell and level, magic-less entities the empty synced data, and the caster scan keeps to its box. */
class IronsSpellbooksTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "irons_spellbooks");
        new Game().start();
    }

    @Test
    void recipeScrollsShareOneContainerPerSpellAndLevel() {
        Scenes.recipeScrolls();
    }

    @Test
    void magiclessEntitiesShareTheEmptySyncedData() {
        Scenes.syncedData();
    }

    @Test
    void casterScanFindsOnlyTheCastersInItsBox() {
        Scenes.casterScan();
    }

    static final class Scenes {
        static final class Spell extends AbstractSpell {
        }

        static final class Caster extends LivingEntity implements IMagicEntity {
            final MagicData data = new MagicData(new SyncedSpellData(this));

            Caster(ClientLevel level) {
                super(level);
            }

            @Override
            public MagicData getMagicData() {
                return data;
            }
        }

        static void recipeScrolls() {
            AbstractSpell fire = new Spell();
            ArcaneAnvilJeiRecipe recipe = new ArcaneAnvilJeiRecipe();
            ISpellContainer fireThree = ISpellContainer.get(recipe.scroll(fire, 3));
            assertSame(fireThree, ISpellContainer.get(new ArcaneAnvilJeiRecipe().scroll(fire, 3)),
                    "another recipe's scroll of the same spell and level carries the same container");
            assertNotSame(fireThree, ISpellContainer.get(recipe.scroll(fire, 4)), "another level");
            assertNotSame(fireThree, ISpellContainer.get(recipe.scroll(new Spell(), 3)), "another spell");
            CoOConfig.isbSharedRecipeScrolls = false;
            try {
                assertNotSame(fireThree, ISpellContainer.get(recipe.scroll(fire, 3)), "switched off: a container per scroll");
            } finally {
                CoOConfig.isbSharedRecipeScrolls = true;
            }
        }

        static void syncedData() {
            ClientLevel level = new ClientLevel();
            SyncedSpellData empty = ClientMagicData.getSyncedSpellData(new LivingEntity(level));
            assertSame(empty, ClientMagicData.getSyncedSpellData(new LivingEntity(level)));
            Caster caster = new Caster(level);
            assertSame(caster.data.getSyncedData(), ClientMagicData.getSyncedSpellData(caster), "a caster's own data");
            CoOConfig.ironsspellbooksShareEmptySyncedData = false;
            try {
                assertNotSame(empty, ClientMagicData.getSyncedSpellData(new LivingEntity(level)), "switched off: new data each time");
            } finally {
                CoOConfig.ironsspellbooksShareEmptySyncedData = true;
            }
        }

        static int particles() {
            return Integer.parseInt(Minecraft.getInstance().particleEngine.countParticles());
        }

        static <T extends Entity> T at(ClientLevel level, T entity, double x) {
            entity.setBoundingBox(new AABB(x, 0, 0, x + 1, 2, 1));
            level.addFreshEntity(entity);
            return entity;
        }

        static void casterScan() {
            ClientLevel level = new ClientLevel();
            Player player = at(level, new Player(level), 0);
            at(level, new Caster(level), 5);
            at(level, new Caster(level), 20);
            at(level, new LivingEntity(level), 3);
            PlayerTickEvent.Post tick = new PlayerTickEvent.Post(player);
            int before = particles();
            ClientPlayerEvents.onPlayerTick(tick);
            assertEquals(before + 1, particles(), "a glow at the one caster within eight blocks");
            CoOConfig.ironsspellbooksFlatSpellcasterScan = false;
            try {
                ClientPlayerEvents.onPlayerTick(tick);
                assertEquals(before + 2, particles(), "switched off: the level's own query finds the same caster");
            } finally {
                CoOConfig.ironsspellbooksFlatSpellcasterScan = true;
            }
        }
    }
}
