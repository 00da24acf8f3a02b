/*
 * Loads three village templates through a server whose resource lookup answers only under
 * structure/village/, creates one more, backdates the last-use stamp of some, and posts server
 * ticks to run the sweep. A template is expected to be dropped only if it was loaded rather than
 * created and its stamp is older than CoOConfig.vanillaStructureTemplateIdleSeconds when the sweep
 * runs. Identity checks afterwards tell a dropped template, which loads again as a new object,
 * from a kept one.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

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

/** Structure templates carry their last use; the server-tick sweep drops loaded ones idle past the limit. */
class StructureTemplateMemoryTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null);
        new Game().start();
    }

    @Test
    void theTickSweepDropsLoadedTemplatesIdlePastTheLimitOnly() {
        Scenes.sweep();
    }

    static final class Scenes {
        static void sweep() {
            MinecraftServer server = new MinecraftServer(List.of(), location ->
                    location.getPath().startsWith("structure/village/") ? Optional.of(new Resource()) : Optional.empty());
            StructureTemplateManager manager = server.getStructureManager();
            ResourceLocation old = ResourceLocation.parse("village/plains/houses/small_house_1");
            ResourceLocation recent = ResourceLocation.parse("village/plains/houses/small_house_2");
            ResourceLocation used = ResourceLocation.parse("village/plains/houses/small_house_3");
            ResourceLocation created = ResourceLocation.parse("mymod:saved_by_a_structure_block");
            StructureTemplate oldTemplate = manager.get(old).orElseThrow();
            StructureTemplate recentTemplate = manager.get(recent).orElseThrow();
            StructureTemplate usedTemplate = manager.get(used).orElseThrow();
            StructureTemplate createdTemplate = manager.getOrCreate(created);
            // Twice the idle limit back: seconds times 2_000_000_000 nanoseconds, so the stamp is
            // well past the limit.
            long longAgo = System.nanoTime() - 2_000_000_000L * CoOConfig.vanillaStructureTemplateIdleSeconds;
            for (StructureTemplate template : List.of(oldTemplate, usedTemplate, createdTemplate))
                ((StructureTemplateStamp) template).coo$touch(longAgo);
            // This get must stamp the template as used now, replacing its backdated stamp before
            // the sweep.
            manager.get(used);

            // The sweep interval is set to 2 and two ticks are posted, so the sweep has run before
            // the checks below.
            CoOConfig.vanillaStructureTemplateSweepTicks = 2;
            for (int i = 0; i < 2; i++) NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
            assertNotSame(oldTemplate, manager.get(old).orElseThrow(), "the idle one was dropped and loads again");
            assertSame(recentTemplate, manager.get(recent).orElseThrow(), "a recent template stays");
            assertSame(usedTemplate, manager.get(used).orElseThrow(), "get stamps the use");
            // createdTemplate was backdated too, yet must stay because it was created rather than
            // loaded.
            assertSame(createdTemplate, manager.getOrCreate(created), "a created template is pinned");
        }
    }
}
