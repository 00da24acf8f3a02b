/*
 * Checks two Flywheel changes. Programs fetched through the indirect and instancing pipeline
 * harnesses and through the culling harness are recorded. When GameShuttingDownEvent is posted,
 * they are written to warm-flywheel.txt in the game folder's config, while a debug key and a
 * harness of no backend are left out. Separately, an idle ParallelTaskExecutor worker parks with a
 * ParkingNotifier as its blocker until work is posted. With CoOConfig.flywheelParkWorkers off, it
 * waits with no park blocker.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.ParkingNotifier;
import com.wellevo.collections_of_optimizations.mixin.flywheel.FlwIndirectProgramsAccessor;
import com.wellevo.collections_of_optimizations.mixin.flywheel.FlwInstancingProgramsAccessor;
import com.wellevo.collections_of_optimizations.mixin.flywheel.FlwPipelineCompilerAccessor;

import dev.engine_room.flywheel.backend.compile.ContextShader;
import dev.engine_room.flywheel.backend.compile.IndirectPrograms;
import dev.engine_room.flywheel.backend.compile.InstancingPrograms;
import dev.engine_room.flywheel.backend.compile.PipelineCompiler;
import dev.engine_room.flywheel.backend.compile.core.CompilationHarness;
import dev.engine_room.flywheel.impl.task.ParallelTaskExecutor;
import dev.engine_room.flywheel.lib.instance.SimpleInstanceType;
import dev.engine_room.flywheel.lib.material.SimpleLightShader;
import dev.engine_room.flywheel.lib.material.SimpleMaterialShaders;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.GameShuttingDownEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The programs Flywheel compiles are recorded through the harness and instance-type hooks and
 * listed in the warm-up file at shutdown; debug keys and harnesses of no backend are not. Idle
 * task workers park on their notifier until work is posted.
 */
class FlywheelTest {
    /**
     * The temporary game folder returned by launch, where the warm-up file is looked for.
     */
    private static Path dir;

    @BeforeAll
    static void start() throws Exception {
        dir = Game.launch(Dist.CLIENT, null, "flywheel@1.0.0");
        new Game().start();
    }

    @Test
    void shutdownWritesTheRecordedPrograms() throws Exception {
        Scenes.compileSome();
        NeoForge.EVENT_BUS.post(new GameShuttingDownEvent());
        // Four fetches give three lines: the EMBEDDED key, the only one whose second flag is true,
        // and the bare harness give none. Only the first flag shows in a line. cull comes first
        // even though it was fetched after the indirect keys, so the file does not follow fetch
        // order.
        List<String> lines = Files.readAllLines(dir.resolve("config/collections_of_optimizations/warm-flywheel.txt"));
        assertEquals(List.of(
                "cull|flywheel:instance/box.vert flywheel:instance/cull/box.glsl|-",
                "indirect|flywheel:instance/box.vert flywheel:instance/cull/box.glsl|DEFAULT|flywheel:light/smooth.glsl"
                        + "|flywheel:material/default.vert|flywheel:material/default.frag|true|OFF|-",
                "instancing|flywheel:instance/box.vert flywheel:instance/cull/box.glsl|CRUMBLING|flywheel:light/smooth.glsl"
                        + "|flywheel:material/default.vert|flywheel:material/default.frag|false|OFF|-"), lines);
    }

    @Test
    void idleWorkersParkOnTheirNotifier() throws Exception {
        Scenes.idleWorkersParkOnTheirNotifier();
    }

    static final class Scenes {
        static void idleWorkersParkOnTheirNotifier() throws Exception {
            ParallelTaskExecutor executor = new ParallelTaskExecutor();
            Thread worker = executor.new WorkerThread();
            // A daemon thread, so the worker cannot keep the JVM alive if the scene fails before
            // stopping it.
            worker.setDaemon(true);
            worker.start();
            // LockSupport.getBlocker returns the object passed to park, so this shows the worker
            // is parked on a ParkingNotifier and is not just sleeping.
            assertTrue(Game.eventually(() -> LockSupport.getBlocker(worker) instanceof ParkingNotifier), "parked on the notifier's parking");
            CompletableFuture<Thread> ran = new CompletableFuture<>();
            // The task reports the thread that ran it, which shows the parked worker itself was
            // woken to take the work.
            executor.execute(() -> ran.complete(Thread.currentThread()));
            assertEquals(worker, ran.get(60, TimeUnit.SECONDS), "posted work wakes it");
            CoOConfig.flywheelParkWorkers = false;
            // TIMED_WAITING with no park blocker tells this path apart from parking.
            assertTrue(Game.eventually(() -> worker.getState() == Thread.State.TIMED_WAITING && LockSupport.getBlocker(worker) == null),
                    "switched off, it waits on the notifier itself");
            CoOConfig.flywheelParkWorkers = true;
            // Stops the worker and gives it a minute to end, so no worker outlives the scene.
            executor.stopWorkers();
            worker.join(60_000);
            assertFalse(worker.isAlive());
        }

        static void compileSome() {
            IndirectPrograms.reload();
            InstancingPrograms.reload();
            var type = new SimpleInstanceType<Object>(ResourceLocation.parse("flywheel:instance/box.vert"),
                    ResourceLocation.parse("flywheel:instance/cull/box.glsl"));
            var light = new SimpleLightShader(ResourceLocation.parse("flywheel:light/smooth.glsl"));
            var shaders = new SimpleMaterialShaders(ResourceLocation.parse("flywheel:material/default.vert"),
                    ResourceLocation.parse("flywheel:material/default.frag"));
            // Mixin accessors expose the pipeline compiler and its harness, so keys can be fetched
            // directly without drawing anything.
            var indirect = (FlwIndirectProgramsAccessor) IndirectPrograms.get();
            var indirectHarness = ((FlwPipelineCompilerAccessor) indirect.coo$pipeline()).coo$harness();
            indirectHarness.get(new PipelineCompiler.PipelineProgramKey(type, ContextShader.DEFAULT, light, shaders,
                    true, false, PipelineCompiler.OitMode.OFF));
            // The same key, but with EMBEDDED and the second flag true; it must not reach the
            // file.
            indirectHarness.get(new PipelineCompiler.PipelineProgramKey(type, ContextShader.EMBEDDED, light, shaders,
                    true, true, PipelineCompiler.OitMode.OFF));
            indirect.coo$culling().get(type);
            var instancing = (FlwInstancingProgramsAccessor) InstancingPrograms.get();
            ((FlwPipelineCompilerAccessor) instancing.coo$pipeline()).coo$harness().get(
                    new PipelineCompiler.PipelineProgramKey(type, ContextShader.CRUMBLING, light, shaders,
                            false, false, PipelineCompiler.OitMode.OFF));
            // A harness made directly belongs to no backend, so this fetch is not recorded either.
            new CompilationHarness<Object>().get(type);
        }
    }
}
