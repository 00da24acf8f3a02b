/*
 * Checks that a chunk packet's block entity entry carries the supplementaries:caps key for a sign
 * but not for another block entity, on a started dedicated server. BlockEntityInfo.create and its
 * tag field are private, so sentWithCaps reaches them by reflection. Both block entities get the
 * same supplementaries:ink persistent entry, so only their kind differs. With the skip switch off,
 * the plain block entity carries caps too. The switch is then restored.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundLevelChunkPacketData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A chunk's block entity entries carry Supplementaries' block entity data for signs only. */
class SupplementariesTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "supplementaries");
        new Game().start();
    }

    @Test
    void blockEntityDataIsSentForSignsOnly() throws Exception {
        Scenes.blockEntityDataIsSentForSignsOnly();
    }

    static final class Scenes {
        static boolean sentWithCaps(BlockEntity blockEntity) throws Exception {
            Method create = ClientboundLevelChunkPacketData.BlockEntityInfo.class.getDeclaredMethod("create", BlockEntity.class);
            create.setAccessible(true);
            Field tag = ClientboundLevelChunkPacketData.BlockEntityInfo.class.getDeclaredField("tag");
            tag.setAccessible(true);
            // create is static, hence the null receiver; the tag is read from the entry it
            // returns.
            return ((CompoundTag) tag.get(create.invoke(null, blockEntity))).contains("supplementaries:caps");
        }

        static void blockEntityDataIsSentForSignsOnly() throws Exception {
            SignBlockEntity sign = new SignBlockEntity(new BlockPos(0, 64, 0), null);
            sign.getPersistentData().putString("supplementaries:ink", "antique");
            BlockEntity chest = new BlockEntity(null, new BlockPos(1, 64, 0), null);
            chest.getPersistentData().putString("supplementaries:ink", "antique");
            assertTrue(sentWithCaps(sign));
            assertFalse(sentWithCaps(chest), "not a sign: the handler is skipped");
            CoOConfig.supplementariesSkipNonSignCapSync = false;
            assertTrue(sentWithCaps(chest));
            CoOConfig.supplementariesSkipNonSignCapSync = true;
        }
    }
}
