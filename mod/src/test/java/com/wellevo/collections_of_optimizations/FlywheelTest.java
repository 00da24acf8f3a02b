package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellevo.collections_of_optimizations.mixin.flywheel.FlwIndirectProgramsAccessor;
import com.wellevo.collections_of_optimizations.mixin.flywheel.FlwInstancingProgramsAccessor;
import com.wellevo.collections_of_optimizations.mixin.flywheel.FlwPipelineCompilerAccessor;

import dev.engine_room.flywheel.backend.compile.ContextShader;
import dev.engine_room.flywheel.backend.compile.IndirectPrograms;
import dev.engine_room.flywheel.backend.compile.InstancingPrograms;
import dev.engine_room.flywheel.backend.compile.PipelineCompiler;
import dev.engine_room.flywheel.backend.compile.core.CompilationHarness;
import dev.engine_room.flywheel.lib.instance.SimpleInstanceType;
import dev.engine_room.flywheel.lib.material.SimpleLightShader;
import dev.engine_room.flywheel.lib.material.SimpleMaterialShaders;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.GameShuttingDownEvent;

import org.junit.jupiter.api.Test;

/**
 * The programs Flywheel compiles are recorded through the harness and instance-type hooks and
 * listed in the warm-up file at shutdown; debug keys and harnesses of no backend are not.
 */
class FlywheelTest {
    @Test
    void shutdownWritesTheRecordedPrograms() throws Exception {
        Path dir = Game.launch(Dist.CLIENT, null, "flywheel@1.0.0");
        new Game().start();
        Scenes.compileSome();
        NeoForge.EVENT_BUS.post(new GameShuttingDownEvent());
        List<String> lines = Files.readAllLines(dir.resolve("config/collections_of_optimizations/warm-flywheel.txt"));
        assertEquals(List.of(
                "cull|flywheel:instance/box.vert flywheel:instance/cull/box.glsl|-",
                "indirect|flywheel:instance/box.vert flywheel:instance/cull/box.glsl|DEFAULT|flywheel:light/smooth.glsl"
                        + "|flywheel:material/default.vert|flywheel:material/default.frag|true|OFF|-",
                "instancing|flywheel:instance/box.vert flywheel:instance/cull/box.glsl|CRUMBLING|flywheel:light/smooth.glsl"
                        + "|flywheel:material/default.vert|flywheel:material/default.frag|false|OFF|-"), lines);
    }

    static final class Scenes {
        static void compileSome() {
            IndirectPrograms.reload();
            InstancingPrograms.reload();
            var type = new SimpleInstanceType<Object>(ResourceLocation.parse("flywheel:instance/box.vert"),
                    ResourceLocation.parse("flywheel:instance/cull/box.glsl"));
            var light = new SimpleLightShader(ResourceLocation.parse("flywheel:light/smooth.glsl"));
            var shaders = new SimpleMaterialShaders(ResourceLocation.parse("flywheel:material/default.vert"),
                    ResourceLocation.parse("flywheel:material/default.frag"));
            var indirect = (FlwIndirectProgramsAccessor) IndirectPrograms.get();
            var indirectHarness = ((FlwPipelineCompilerAccessor) indirect.coo$pipeline()).coo$harness();
            indirectHarness.get(new PipelineCompiler.PipelineProgramKey(type, ContextShader.DEFAULT, light, shaders,
                    true, false, PipelineCompiler.OitMode.OFF));
            indirectHarness.get(new PipelineCompiler.PipelineProgramKey(type, ContextShader.EMBEDDED, light, shaders,
                    true, true, PipelineCompiler.OitMode.OFF));
            indirect.coo$culling().get(type);
            var instancing = (FlwInstancingProgramsAccessor) InstancingPrograms.get();
            ((FlwPipelineCompilerAccessor) instancing.coo$pipeline()).coo$harness().get(
                    new PipelineCompiler.PipelineProgramKey(type, ContextShader.CRUMBLING, light, shaders,
                            false, false, PipelineCompiler.OitMode.OFF));
            new CompilationHarness<Object>().get(type);
        }
    }
}
