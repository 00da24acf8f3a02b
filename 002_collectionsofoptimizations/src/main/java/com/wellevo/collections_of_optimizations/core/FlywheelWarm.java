/*
 * Records the Flywheel program combinations compiled in a session as pipe-separated lines and
 * replays them on later launches. The compiled hook turns each harness/key pair into a line via
 * role and describe, while registerType keeps the instance types and origin classes that warm
 * needs to rebuild keys. KNOWN holds every line, whether loaded or newly recorded, and save writes
 * it out. PENDING holds only the loaded lines that still wait to be warmed. All state is static
 * and shared by the three event listeners. Tick and save both call load first if it has not run
 * yet.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.mixin.flywheel.FlwIndirectProgramsAccessor;
import com.wellevo.collections_of_optimizations.mixin.flywheel.FlwInstancingProgramsAccessor;
import com.wellevo.collections_of_optimizations.mixin.flywheel.FlwPipelineCompilerAccessor;

import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.backend.compile.ContextShader;
import dev.engine_room.flywheel.backend.compile.IndirectPrograms;
import dev.engine_room.flywheel.backend.compile.InstancingPrograms;
import dev.engine_room.flywheel.backend.compile.PipelineCompiler;
import dev.engine_room.flywheel.lib.material.SimpleLightShader;
import dev.engine_room.flywheel.lib.material.SimpleMaterialShaders;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.GameShuttingDownEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Flywheel program warmup. Records the program combinations compiled in a session and,
 * after the next launch, compiles them again one per client tick, followed by the
 * indirect backend's utility programs. The list is rewritten on the title screen and on
 * shutdown.
 */
public final class FlywheelWarm {
    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");
    /**
     * Caps the size of KNOWN, loaded lines included, so once 400 lines are known no new
     * combination is recorded.
     */
    private static final int MAX_LINES = 400;
    /**
     * One counter for the whole session, not per line: 601 unresolved attempts in total clear
     * whatever is left in the queue.
     */
    private static final int MAX_TRIES = 600;

    /**
     * Keyed by typeKey, this is where warm looks up the instance type to rebuild a program key.
     */
    private static final Map<String, InstanceType<?>> TYPES = new ConcurrentHashMap<>();
    /**
     * Class name of the static initializer that created each type; it is saved as a line's last
     * field so warm can trigger that initializer.
     */
    private static final Map<String, String> ORIGINS = new ConcurrentHashMap<>();
    private static final Set<String> KNOWN = ConcurrentHashMap.newKeySet();
    /**
     * Only touched from load and the client tick, never from compiled.
     */
    private static final ArrayDeque<String> PENDING = new ArrayDeque<>();

    private static boolean loaded;
    /**
     * Set whenever KNOWN gains or loses a line; save writes nothing while it is false.
     */
    private static boolean dirty;
    private static int tries;
    private static int warmed;
    /**
     * Values 0 to 5 select the next utility program; 6 means all were compiled or one threw.
     */
    private static int utilStep;
    /**
     * Sums the time of both warmed lines and utility programs, so the second log message reports
     * the combined total.
     */
    private static long warmNanos;

    private FlywheelWarm() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(FlywheelWarm::onClientTick);
        NeoForge.EVENT_BUS.addListener(FlywheelWarm::onScreenOpening);
        NeoForge.EVENT_BUS.addListener(FlywheelWarm::onShutdown);
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("collections_of_optimizations").resolve("warm-flywheel.txt");
    }

    private static String typeKey(InstanceType<?> type) {
        // Doubles as the second field of every saved line and as the key into TYPES and ORIGINS.
        return type.vertexShader() + " " + type.cullShader();
    }

    /**
     * Remembers the type under its key, together with the class whose static initializer
     * created it, so that warmup can run that initializer to make the type available again.
     */
    public static void registerType(InstanceType<?> type) {
        try {
            String key = typeKey(type);
            TYPES.putIfAbsent(key, type);
            // The nearest static initializer on the current stack is taken as the origin; if none
            // is found, no origin is stored and lines for this type end in "-".
            StackWalker.getInstance()
                       .walk(frames -> frames.filter(frame -> frame.getMethodName().equals("<clinit>"))
                                             .findFirst())
                       .ifPresent(frame -> ORIGINS.putIfAbsent(key, frame.getClassName()));
        } catch (Throwable ignored) {
        }
    }

    private static void initOrigin(String origin) {
        try {
            // Passing true for initialize runs the class's static initializer if it has not run
            // yet, which re-registers the types it creates; any failure just leaves TYPES without
            // the type.
            Class.forName(origin, true, FlywheelWarm.class.getClassLoader());
        } catch (Throwable ignored) {
        }
    }

    /** Records a compiled program so it can be warmed on the next launch. */
    public static void compiled(Object harness, Object key) {
        if (CoOConfig.flywheelWarmPrograms) {
            try {
                String line = describe(harness, key);
                // The cap is checked before add, so nothing is inserted past 400, and add returns
                // false for duplicates, so only genuinely new lines mark the list dirty.
                if (line != null && KNOWN.size() < MAX_LINES && KNOWN.add(line)) {
                    dirty = true;
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Decides by identity which backend owns the harness; a harness matching none of the three
     * returns null and the program is not recorded.
     */
    private static String role(Object harness) {
        var indirect = IndirectPrograms.get();
        if (indirect != null) {
            var access = (FlwIndirectProgramsAccessor) indirect;
            if (harness == ((FlwPipelineCompilerAccessor) access.coo$pipeline()).coo$harness()) {
                return "indirect";
            }
            if (harness == access.coo$culling()) {
                return "cull";
            }
        }
        var instancing = InstancingPrograms.get();
        if (instancing != null) {
            var pipeline = ((FlwInstancingProgramsAccessor) instancing).coo$pipeline();
            if (harness == ((FlwPipelineCompilerAccessor) pipeline).coo$harness()) {
                return "instancing";
            }
        }
        return null;
    }

    private static String describe(Object harness, Object key) {
        String role = role(harness);
        if (role == null) {
            return null;
        }
        // Pipeline keys are recorded only without debug and with the simple light and material
        // implementations, because warm rebuilds exactly those from their source locations. A line
        // has nine fields: role, type key, context, light, vertex, fragment, cutout, oit and
        // origin.
        if (key instanceof PipelineCompiler.PipelineProgramKey k && !role.equals("cull")) {
            if (k.debugEnabled() || !(k.light() instanceof SimpleLightShader light)
                || !(k.materialShaders() instanceof SimpleMaterialShaders shaders)) {
                return null;
            }
            return role + "|" + typeKey(k.instanceType()) + "|" + k.contextShader().name()
                + "|" + light.source() + "|" + shaders.vertexSource() + "|" + shaders.fragmentSource()
                + "|" + k.useCutout() + "|" + k.oit().name()
                + "|" + ORIGINS.getOrDefault(typeKey(k.instanceType()), "-");
        } else if (key instanceof InstanceType<?> type && role.equals("cull")) {
            // Cull lines have three fields: role, type key and origin, since the culling harness
            // is keyed by the instance type alone.
            return role + "|" + typeKey(type) + "|" + ORIGINS.getOrDefault(typeKey(type), "-");
        }
        return null;
    }

    /**
     * Compiles one recorded combination. Returns false when it cannot be resolved yet
     * (its type or backend is not available), so it is tried again on a later tick.
     */
    private static boolean warm(String line) {
        // p[0] is the role, p[1] the type key and the last field the origin class.
        String[] p = line.split("\\|");
        var type = p.length > 1 ? TYPES.get(p[1]) : null;
        // Only when the type is not yet registered and an origin is known is that class
        // initialized and the lookup repeated.
        if (type == null && p.length > 2 && !p[p.length - 1].equals("-")) {
            initOrigin(p[p.length - 1]);
            type = TYPES.get(p[1]);
        }
        if (type == null) {
            // Returning false moves the line to the tail of the queue and costs one try.
            return false;
        }
        if (p[0].equals("cull") && p.length == 3) {
            var indirect = IndirectPrograms.get();
            if (indirect == null) {
                return false;
            }
            ((FlwIndirectProgramsAccessor) indirect).coo$culling().get(type);
            // Asking the culling harness for the type is what warms it; the returned program is
            // discarded.
            return true;
        }
        if (p.length != 9) {
            // A line of any other shape counts as done and leaves the queue, but it stays in KNOWN
            // and is still saved.
            return true;
        }
        PipelineCompiler pipeline = null;
        if (p[0].equals("indirect") && IndirectPrograms.get() != null) {
            pipeline = ((FlwIndirectProgramsAccessor) IndirectPrograms.get()).coo$pipeline();
        } else if (p[0].equals("instancing") && InstancingPrograms.get() != null) {
            pipeline = ((FlwInstancingProgramsAccessor) InstancingPrograms.get()).coo$pipeline();
        }
        if (pipeline == null) {
            // The role's backend has no programs yet, so the line waits for a later tick.
            return false;
        }
        // Fields are read back in the order describe wrote them, and debug is always false because
        // only non-debug keys are recorded. An unknown enum name or a bad location throws, and
        // onClientTick then drops the line.
        var key = new PipelineCompiler.PipelineProgramKey(
            type,
            ContextShader.valueOf(p[2]),
            new SimpleLightShader(ResourceLocation.parse(p[3])),
            new SimpleMaterialShaders(ResourceLocation.parse(p[4]), ResourceLocation.parse(p[5])),
            Boolean.parseBoolean(p[6]),
            false,
            PipelineCompiler.OitMode.valueOf(p[7])
        );
        ((FlwPipelineCompilerAccessor) pipeline).coo$harness().get(key);
        return true;
    }

    private static void load() {
        // Set before reading, so a failed read is never retried and save will not reload.
        loaded = true;
        try {
            Path path = file();
            if (Files.exists(path)) {
                for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                    // Lines are trimmed and deduplicated against KNOWN, so a combination already
                    // recorded this session before load is not queued a second time.
                    if (!line.isBlank() && KNOWN.add(line.trim())) {
                        PENDING.add(line.trim());
                    }
                }
            }
        } catch (Throwable e) {
            LOGGER.warn("Flywheel program warmup list could not be read", e);
        }
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        if (!CoOConfig.flywheelWarmPrograms) {
            return;
        }
        if (!loaded) {
            load();
        }
        // The six utility programs are started only once every recorded line has left the queue.
        if (PENDING.isEmpty()) {
            warmUtility();
            return;
        }
        // peek rather than poll: an unresolved line moves to the tail, so it does not block the
        // lines behind it, and is tried again until it resolves or the tries run out.
        String line = PENDING.peek();
        long begin = System.nanoTime();
        boolean done;
        try {
            done = warm(line);
        } catch (Throwable threw) {
            // A line that throws is skipped and dropped from the saved list.
            done = true;
            KNOWN.remove(line);
            dirty = true;
        }
        if (done) {
            PENDING.poll();
            // Lines that threw or had an unexpected shape count as warmed too.
            warmed++;
            warmNanos += System.nanoTime() - begin;
            if (PENDING.isEmpty()) {
                LOGGER.info("Flywheel warmup compiled {} programs in {} ms", warmed, warmNanos / 1_000_000);
            }
        } else {
            PENDING.add(PENDING.poll());
            if (++tries > MAX_TRIES) {
                LOGGER.info("Flywheel warmup gave up on {} programs it could not resolve", PENDING.size());
                // Cleared lines remain in KNOWN, so they are still saved for the next launch.
                PENDING.clear();
            }
        }
    }

    private static void warmUtility() {
        // One program per tick; while the indirect programs are absent the step does not advance.
        if (utilStep >= 6) {
            return;
        }
        var indirect = IndirectPrograms.get();
        if (indirect == null) {
            return;
        }
        long begin = System.nanoTime();
        try {
            switch (utilStep) {
                case 0 -> indirect.getApplyProgram();
                case 1 -> indirect.getScatterProgram();
                case 2 -> indirect.getDownsampleFirstProgram();
                case 3 -> indirect.getDownsampleSecondProgram();
                case 4 -> indirect.oitPrograms().getOitCompositeProgram();
                default -> indirect.oitPrograms().getOitDepthProgram();
            }
        } catch (Throwable threw) {
            // After a throw no further utility programs are attempted.
            utilStep = 6;
            return;
        }
        utilStep++;
        warmNanos += System.nanoTime() - begin;
        if (utilStep == 6) {
            LOGGER.info("Flywheel warmup compiled its 6 utility programs, {} ms in total",
                        warmNanos / 1_000_000);
        }
    }

    private static void onScreenOpening(ScreenEvent.Opening event) {
        if (event.getNewScreen() instanceof TitleScreen) {
            // Saves whenever the title screen opens, which can happen several times per session.
            save();
        }
    }

    private static void onShutdown(GameShuttingDownEvent event) {
        save();
    }

    private static void save() {
        // Loading first lets the write include the lines from disk rather than overwriting them
        // with only this session's lines.
        if (!loaded) {
            load();
        }
        if (!dirty) {
            return;
        }
        // Cleared before writing, so a failed write is not retried until KNOWN changes again.
        dirty = false;
        try {
            Path path = file();
            Files.createDirectories(path.getParent());
            List<String> lines = new ArrayList<>(KNOWN);
            // Natural order gives the same file contents for the same set of lines.
            lines.sort(null);
            Path temp = path.resolveSibling("warm-flywheel.txt.tmp");
            Files.write(temp, lines, StandardCharsets.UTF_8);
            // The list is written to a sibling temp file first, so a write that fails leaves the
            // existing file untouched.
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
        } catch (Throwable e) {
            LOGGER.warn("Flywheel program warmup list could not be saved", e);
        }
    }
}
