package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Optional;

import net.jadenxgamer.elysium_api.Elysium;
import net.jadenxgamer.elysium_api.impl.core.datadriven.block.properties_transformer.BlockPropertiesTransformer;
import net.jadenxgamer.elysium_api.impl.core.datadriven.block.properties_transformer.BlockPropertiesTransformerHelper;
import net.jadenxgamer.elysium_api.impl.registry.ElysiumRegistries;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A block's merged properties transformer is kept on the block until Elysium invalidates its transformers. */
class ElysiumApiTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "elysium_api");
        new Game().start();
    }

    @Test
    void blockTransformerIsKeptUntilInvalidated() {
        Scenes.blockTransformerIsKeptUntilInvalidated();
    }

    static final class Scenes {
        static void blockTransformerIsKeptUntilInvalidated() {
            Block stone = new Block();
            Block dirt = new Block();
            MappedRegistry<BlockPropertiesTransformer> loaded = new MappedRegistry<>(ElysiumRegistries.BLOCK_PROPERTIES_TRANSFORMER);
            Elysium.registryAccess = new RegistryAccess.ImmutableRegistryAccess(List.of(loaded));
            load(loaded, "hard_stone", stone, 3.0F, null);
            assertNull(BlockPropertiesTransformerHelper.getTransformer(stone), "no server runs: nothing is looked up");
            MinecraftServer server = new MinecraftServer(List.of(new ServerLevel()));
            ServerLifecycleHooks.handleServerAboutToStart(server);
            try {
                assertEquals(Optional.of(3.0F), BlockPropertiesTransformerHelper.getTransformer(stone).destroyTime());
                assertNull(BlockPropertiesTransformerHelper.getTransformer(dirt));
                // A data reload loads more transformers and invalidates the looked-up ones.
                load(loaded, "blast_proof_stone", stone, null, 9.0F);
                load(loaded, "soft_dirt", dirt, 0.2F, null);
                BlockPropertiesTransformerHelper.invalidateCache();
                BlockPropertiesTransformer merged = BlockPropertiesTransformerHelper.getTransformer(stone);
                assertEquals(Optional.of(3.0F), merged.destroyTime());
                assertEquals(Optional.of(9.0F), merged.explosionResistance());
                assertEquals(Optional.of(0.2F), BlockPropertiesTransformerHelper.getTransformer(dirt).destroyTime());
                load(loaded, "softer_dirt", dirt, 0.1F, null);
                assertEquals(Optional.of(0.2F), BlockPropertiesTransformerHelper.getTransformer(dirt).destroyTime(),
                        "kept until the next invalidation");
                CoOConfig.elysiumapiFastTransformerLookup = false;
                assertEquals(Optional.of(0.1F), BlockPropertiesTransformerHelper.getTransformer(dirt).destroyTime());
                CoOConfig.elysiumapiFastTransformerLookup = true;
            } finally {
                ServerLifecycleHooks.handleServerStopped(server);
            }
        }

        private static void load(MappedRegistry<BlockPropertiesTransformer> loaded, String name, Block block, Float destroyTime,
                Float explosionResistance) {
            BlockPropertiesTransformer transformer = new BlockPropertiesTransformer(List.of(block), Optional.ofNullable(destroyTime),
                    Optional.ofNullable(explosionResistance));
            loaded.register(ResourceKey.create(ElysiumRegistries.BLOCK_PROPERTIES_TRANSFORMER,
                    ResourceLocation.fromNamespaceAndPath("test", name)), transformer, RegistrationInfo.BUILT_IN);
        }
    }
}
