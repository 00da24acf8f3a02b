package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.CreateBehaviourTickFlag;
import com.wellevo.collections_of_optimizations.mixin.create.RuntimeDataGeneratorAccessor;

import com.google.gson.JsonParser;
import com.simibubi.create.foundation.data.RuntimeDataGenerator;
import com.simibubi.create.foundation.pack.DynamicPack;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Create: a smart block entity's tick skips behaviours that declare no tick, and keeps the answer on each; the
 * runtime recipes and tags are generated once and every pack is filled from that cache.
 */
class CreateTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "create");
        new Game().start();
    }

    @Test
    void idleBehavioursAreSkipped() {
        Scenes.idleBehavioursAreSkipped();
    }

    @Test
    void runtimeDataIsGeneratedOnceAndServedFromTheCache() {
        Scenes.runtimeDataIsGeneratedOnceAndServedFromTheCache();
    }

    static final class Scenes {
        static void runtimeDataIsGeneratedOnceAndServedFromTheCache() {
            for (String id : List.of("biomesoplenty:fir_log", "create:crushed_raw_iron", "minecraft:stone")) {
                BuiltInRegistries.ITEM.register(ResourceKey.create(Registries.ITEM, ResourceLocation.parse(id)), new Item(), RegistrationInfo.BUILT_IN);
            }
            CoOConfig.createCacheRuntimeData = true;
            DynamicPack first = new DynamicPack();
            RuntimeDataGenerator.insertIntoPack(first);
            ResourceLocation tag = ResourceLocation.parse("create:tags/item/modded_logs.json");
            assertEquals(Set.of(ResourceLocation.parse("create:recipe/runtime_generated/cutting/fir_log.json"),
                    ResourceLocation.parse("create:recipe/runtime_generated/splashing/crushed_raw_iron.json"), tag), first.files().keySet());
            assertEquals(JsonParser.parseString("{\"replace\":false,\"values\":[\"biomesoplenty:fir_log\"]}"),
                    JsonParser.parseString(new String(first.files().get(tag), StandardCharsets.UTF_8)));
            assertTrue(RuntimeDataGeneratorAccessor.coo$jsonFiles().isEmpty());
            assertTrue(RuntimeDataGeneratorAccessor.coo$tags().isEmpty());
            DynamicPack second = new DynamicPack();
            RuntimeDataGenerator.insertIntoPack(second);
            assertEquals(first.files().keySet(), second.files().keySet());
            first.files().forEach((path, bytes) -> assertSame(bytes, second.files().get(path)));
        }

        static class Ticking extends BlockEntityBehaviour {
            int ticks;

            @Override
            public void tick() {
                ticks++;
            }
        }

        static final class LazyOnly extends BlockEntityBehaviour {
            public void lazyTick() {
            }
        }

        static final class Idle extends BlockEntityBehaviour {
        }

        static final class Inherits extends Ticking {
        }

        static byte flag(BlockEntityBehaviour behaviour) {
            return ((CreateBehaviourTickFlag) (Object) behaviour).coo$tickFlag();
        }

        static void idleBehavioursAreSkipped() {
            CoOConfig.createSkipIdleBehaviourTicks = true;
            Ticking ticking = new Ticking();
            Inherits inherits = new Inherits();
            LazyOnly lazy = new LazyOnly();
            Idle idle = new Idle();
            SmartBlockEntity entity = new SmartBlockEntity(List.of(ticking, inherits, lazy, idle));
            entity.tick();
            entity.tick();
            assertEquals(2, ticking.ticks);
            assertEquals(2, inherits.ticks);
            assertEquals(1, flag(ticking));
            assertEquals(1, flag(inherits));
            assertEquals(1, flag(lazy));
            assertEquals(2, flag(idle));
            // With the option off, Create's own loop ticks every behaviour and no flag is kept.
            CoOConfig.createSkipIdleBehaviourTicks = false;
            Idle other = new Idle();
            new SmartBlockEntity(List.of(ticking, other)).tick();
            assertEquals(3, ticking.ticks);
            assertEquals(0, flag(other));
            CoOConfig.createSkipIdleBehaviourTicks = true;
        }
    }
}
