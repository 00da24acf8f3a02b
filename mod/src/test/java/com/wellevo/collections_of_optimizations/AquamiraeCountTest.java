package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.AquamiraeMultipartCount;

import dev.obscuria.aquamirae.api.common.entity.MultipartEntity;
import dev.obscuria.aquamirae.api.common.entity.SubPartEntity;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

import org.junit.jupiter.api.Test;

/** Multipart entities are counted as they join and leave, a cancelled join included, never below zero. */
class AquamiraeCountTest {
    @Test
    void joinsAndLeavesAreCounted() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "aquamirae");
        new Game().start();
        Scenes.joinsAndLeaves();
    }

    static final class Scenes {
        static final class Shellback extends LivingEntity implements MultipartEntity {
            Shellback() {
                super(null);
            }

            @Override
            public List<SubPartEntity<?>> getSubParts() {
                return List.of();
            }
        }

        static void joinsAndLeaves() {
            Shellback shellback = new Shellback();
            EntityJoinLevelEvent join = new EntityJoinLevelEvent(shellback, null);
            join.setCanceled(true);
            NeoForge.EVENT_BUS.post(join);
            assertTrue(AquamiraeMultipartCount.any());
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(shellback, null));
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(shellback, null));
            NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(new LivingEntity(null), null));
            assertFalse(AquamiraeMultipartCount.any());
        }
    }
}
