package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.wellevo.collections_of_optimizations.core.StructureTemplateRelease;
import com.wellevo.collections_of_optimizations.core.StructureTemplateStamp;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Structure templates carry their last use; a sweep drops loaded ones idle past the limit. */
class StructureTemplateMemoryTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null);
        new Game().start();
    }

    @Test
    void templatesIdlePastTheLimitAreEvictedRecentAndCreatedOnesStay() {
        Scenes.eviction();
    }

    @Test
    void theServerTickSweepReachesTheServersManager() {
        Scenes.tickSweep();
    }

    static final class Scenes {
        private static final long MINUTE = 60_000_000_000L;

        static void eviction() {
            StructureTemplateManager manager = new StructureTemplateManager(location ->
                    location.getPath().startsWith("structure/village/") ? Optional.of(new Resource()) : Optional.empty());
            ResourceLocation old = ResourceLocation.parse("village/plains/houses/small_house_1");
            ResourceLocation recent = ResourceLocation.parse("village/plains/houses/small_house_2");
            ResourceLocation created = ResourceLocation.parse("mymod:saved_by_a_structure_block");
            StructureTemplate oldTemplate = manager.get(old).orElseThrow();
            StructureTemplate recentTemplate = manager.get(recent).orElseThrow();
            StructureTemplate createdTemplate = manager.getOrCreate(created);
            ((StructureTemplateStamp) oldTemplate).coo$touch(System.nanoTime() - 2 * MINUTE);
            ((StructureTemplateStamp) createdTemplate).coo$touch(System.nanoTime() - 2 * MINUTE);

            assertEquals(1, ((StructureTemplateRelease.Sweepable) manager).coo$sweep(MINUTE));
            assertSame(recentTemplate, manager.get(recent).orElseThrow(), "a recent template stays");
            assertSame(createdTemplate, manager.getOrCreate(created), "a created template is pinned");
            assertNotSame(oldTemplate, manager.get(old).orElseThrow(), "the old one was dropped and loads again");

            ((StructureTemplateStamp) recentTemplate).coo$touch(System.nanoTime() - 2 * MINUTE);
            manager.get(recent);
            assertEquals(0, ((StructureTemplateRelease.Sweepable) manager).coo$sweep(MINUTE), "get stamps the use");
        }

        static void tickSweep() {
            MinecraftServer server = new MinecraftServer(List.of());
            CoOConfig.vanillaStructureTemplateSweepTicks = 2;
            StructureTemplate created = server.getStructureManager().getOrCreate(ResourceLocation.parse("kept"));
            for (int i = 0; i < 4; i++) NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
            assertSame(created, server.getStructureManager().getOrCreate(ResourceLocation.parse("kept")));
        }
    }
}
