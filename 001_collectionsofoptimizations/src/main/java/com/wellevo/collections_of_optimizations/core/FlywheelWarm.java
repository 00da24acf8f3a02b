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
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.GameShuttingDownEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Journals the Flywheel programs compiled during a session and compiles them
 * again, one per client tick, in the next session, followed by the indirect
 * backend's utility programs.
 */
public final class FlywheelWarm {
    /**
     * Shares its logger name with the rest of the mod.
     */
    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    /** Most lines the journal takes in during a session. */
    private static final int MAX_LINES = 400;
    /** Failed warm attempts before the rest of the queue is dropped. */
    private static final int MAX_TRIES = 600;

    /**
     * Keyed by typeKey. Filled by registerType and read by warm to rebuild program keys from a
     * journal line.
     */
    private static final Map<String, InstanceType<?>> TYPES = new ConcurrentHashMap<>();
    /**
     * Type key to the class whose static initializer registered the type. The first class recorded
     * is kept.
     */
    private static final Map<String, String> ORIGINS = new ConcurrentHashMap<>();
    /**
     * Every line seen this session, whether read from the file or journaled. This set is exactly
     * what save writes.
     */
    private static final Set<String> KNOWN = ConcurrentHashMap.newKeySet();
    /**
     * Lines read from the file that are still to be compiled. A head that warm cannot handle yet
     * moves to the tail and is retried later.
     */
    private static final ArrayDeque<String> PENDING = new ArrayDeque<>();

    private static boolean loaded;
    /**
     * Set whenever KNOWN gains or loses a line. save writes only while it is set.
     */
    private static boolean dirty;
    /**
     * Counts every unresolved attempt in the session, across all lines. It is never reset.
     */
    private static int tries;
    private static int warmed;
    /** how far through the utility programs the warmup has been */
    private static int utilStep;
    private static long warmNanos;

    private FlywheelWarm() {}

    /** The list is saved when the title screen opens and at shutdown. */
    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(FlywheelWarm::onClientTick);
        MinecraftForge.EVENT_BUS.addListener(FlywheelWarm::onScreenOpening);
        MinecraftForge.EVENT_BUS.addListener(FlywheelWarm::onShutdown);
    }

    private static Path file() {
        // The journal lives at collections_of_optimizations/warm-flywheel.txt under the config
        // directory.
        return FMLPaths.CONFIGDIR.get().resolve("collections_of_optimizations").resolve("warm-flywheel.txt");
    }

    private static String typeKey(InstanceType<?> type) {
        // The vertex and cull shader joined by one space, so the key holds no '|' and the journal
        // fields stay aligned.
        return type.vertexShader() + " " + type.cullShader();
    }

    /** Remembers the type under its key, and the class whose static initializer registered it. */
    public static void registerType(InstanceType<?> type) {
        try {
            String key = typeKey(type);
            TYPES.putIfAbsent(key, type);
            // The nearest <clinit> frame on the stack is the class being initialized. Nothing is
            // recorded when the type is registered outside a static initializer.
            StackWalker.getInstance()
                    .walk(frames -> frames.filter(frame -> frame.getMethodName().equals("<clinit>"))
                            .findFirst())
                    .ifPresent(frame -> ORIGINS.putIfAbsent(key, frame.getClassName()));
        } catch (Throwable ignored) {
        }
    }

    /** Initializes the origin class so the types it registers become known. */
    private static void initOrigin(String origin) {
        try {
            Class.forName(origin, true, FlywheelWarm.class.getClassLoader());
        } catch (Throwable ignored) {
        }
    }

    /** Journals a compiled program if it can be described as a line. */
    public static void compiled(Object harness, Object key) {
        if (!CoOConfig.flywheelWarmPrograms) return;
        try {
            String line = describe(harness, key);
            // The cap is checked before adding, so once 400 lines are known no new line is taken.
            // A duplicate line leaves dirty unchanged.
            if (line != null && KNOWN.size() < MAX_LINES && KNOWN.add(line)) dirty = true;
        } catch (Throwable ignored) {
        }
    }

    /**
     * Which harness this is, found by comparing it with the harnesses of the two
     * program singletons, reached through accessors.
     */
    private static String role(Object harness) {
        IndirectPrograms indirect = IndirectPrograms.get();
        if (indirect != null) {
            FlwIndirectProgramsAccessor access = (FlwIndirectProgramsAccessor) indirect;
            // Harnesses are matched by identity against the live singletons. A singleton that is
            // null is simply skipped.
            if (harness == ((FlwPipelineCompilerAccessor) access.coo$pipeline()).coo$harness()) return "indirect";
            if (harness == access.coo$culling()) return "cull";
        }
        InstancingPrograms instancing = InstancingPrograms.get();
        if (instancing != null) {
            PipelineCompiler pipeline = ((FlwInstancingProgramsAccessor) instancing).coo$pipeline();
            if (harness == ((FlwPipelineCompilerAccessor) pipeline).coo$harness()) return "instancing";
        }
        return null;
    }

    private static String describe(Object harness, Object key) {
        String role = role(harness);
        if (role == null) return null;
        // The cull harness only journals InstanceType keys, and the pipeline harnesses only
        // journal PipelineProgramKeys.
        if (key instanceof PipelineCompiler.PipelineProgramKey k && !role.equals("cull")) {
            if (k.debugEnabled()) return null;
            // only the simple light and material shaders can be rebuilt from resource locations
            if (!(k.light() instanceof SimpleLightShader light)
                    || !(k.materialShaders() instanceof SimpleMaterialShaders shaders)) return null;
            // Nine fields: role|type|context|light|vertex|fragment|cutout|oit|origin. "-" stands
            // for an unknown origin, so the count stays fixed.
            return role + "|" + typeKey(k.instanceType()) + "|" + k.contextShader().name()
                    + "|" + light.source() + "|" + shaders.vertexSource() + "|" + shaders.fragmentSource()
                    + "|" + k.useCutout() + "|" + k.oit().name()
                    + "|" + ORIGINS.getOrDefault(typeKey(k.instanceType()), "-");
        }
        if (key instanceof InstanceType<?> type && role.equals("cull")) {
            // Cull lines have three fields: cull|type|origin.
            return role + "|" + typeKey(type) + "|" + ORIGINS.getOrDefault(typeKey(type), "-");
        }
        return null;
    }

    /**
     * Compiles the program a journal line names. Returns false while the line
     * cannot be resolved yet, true once it is handled or cannot be used.
     */
    private static boolean warm(String line) {
        // warm tells the two line shapes apart by field count: 3 for cull and 9 for pipeline
        // lines.
        String[] p = line.split("\\|");
        InstanceType<?> type = p.length > 1 ? TYPES.get(p[1]) : null;
        // the type may only be registered once its origin class initializes
        if (type == null && p.length > 2 && !p[p.length - 1].equals("-")) {
            initOrigin(p[p.length - 1]);
            type = TYPES.get(p[1]);
        }
        // Returning false moves the line to the tail of the queue, and each retry counts toward
        // MAX_TRIES.
        if (type == null) return false;
        if (p[0].equals("cull") && p.length == 3) {
            IndirectPrograms indirect = IndirectPrograms.get();
            // The indirect backend is not available yet, so the line is retried on a later tick.
            if (indirect == null) return false;
            ((FlwIndirectProgramsAccessor) indirect).coo$culling().get(type);
            return true;
        }
        // A line of any other shape counts as handled and is dropped from the queue. It stays in
        // KNOWN, so it is saved again.
        if (p.length != 9) return true;
        PipelineCompiler pipeline = null;
        if (p[0].equals("indirect") && IndirectPrograms.get() != null) {
            pipeline = ((FlwIndirectProgramsAccessor) IndirectPrograms.get()).coo$pipeline();
        } else if (p[0].equals("instancing") && InstancingPrograms.get() != null) {
            pipeline = ((FlwInstancingProgramsAccessor) InstancingPrograms.get()).coo$pipeline();
        }
        // This also covers an unknown role, which is retried until MAX_TRIES.
        if (pipeline == null) return false;
        // valueOf throws on an unknown name, and onClientTick then removes the line from the
        // journal.
        PipelineCompiler.PipelineProgramKey key = new PipelineCompiler.PipelineProgramKey(
                type, ContextShader.valueOf(p[2]), new SimpleLightShader(new ResourceLocation(p[3])),
                new SimpleMaterialShaders(new ResourceLocation(p[4]), new ResourceLocation(p[5])),
                Boolean.parseBoolean(p[6]), false, PipelineCompiler.OitMode.valueOf(p[7]));
        ((FlwPipelineCompilerAccessor) pipeline).coo$harness().get(key);
        return true;
    }

    private static void load() {
        // Set before reading, so a read that fails is not attempted again.
        loaded = true;
        try {
            Path path = file();
            if (!Files.exists(path)) return;
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                // Lines are trimmed before deduplication. A line already journaled this session is
                // not queued. Loaded lines ignore MAX_LINES.
                if (!line.isBlank() && KNOWN.add(line.trim())) PENDING.add(line.trim());
            }
        } catch (Throwable t) {
            LOGGER.warn("Flywheel program warmup list could not be read", t);
        }
    }

    private static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs only in the END phase and handles at most one line per tick, which spreads the
        // compile cost over many ticks.
        if (event.phase != TickEvent.Phase.END || !CoOConfig.flywheelWarmPrograms) return;
        if (!loaded) load();
        // the utility programs follow once the journal has been worked through
        if (PENDING.isEmpty()) {
            warmUtility();
            return;
        }
        String line = PENDING.peek();
        long begin = System.nanoTime();
        boolean done;
        try {
            done = warm(line);
        } catch (Throwable t) {
            // A line that throws counts as handled and is removed from KNOWN. Setting dirty makes
            // the next save drop it from the file.
            done = true;
            KNOWN.remove(line);
            dirty = true;
        }
        if (done) {
            PENDING.poll();
            // The count includes lines dropped as malformed.
            warmed++;
            warmNanos += System.nanoTime() - begin;
            if (PENDING.isEmpty()) {
                LOGGER.info("Flywheel warmup compiled {} programs in {} ms", warmed, warmNanos / 1_000_000L);
            }
        } else {
            PENDING.add(PENDING.poll());
            if (++tries > MAX_TRIES) {
                LOGGER.info("Flywheel warmup gave up on {} programs it could not resolve", PENDING.size());
                PENDING.clear();
            }
        }
    }

    /**
     * Compiles the indirect backend's six utility programs, one per tick. These
     * are not journaled.
     */
    private static void warmUtility() {
        if (utilStep >= 6) return;
        IndirectPrograms indirect = IndirectPrograms.get();
        // Without the indirect backend the same step is attempted again next tick.
        if (indirect == null) return;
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
        } catch (Throwable t) {
            // One failure abandons the remaining utility programs.
            utilStep = 6;
            return;
        }
        utilStep++;
        // warmNanos also holds the journal time, so the logged figure covers both phases.
        warmNanos += System.nanoTime() - begin;
        if (utilStep == 6) {
            LOGGER.info("Flywheel warmup compiled its 6 utility programs, {} ms in total", warmNanos / 1_000_000L);
        }
    }

    private static void onScreenOpening(ScreenEvent.Opening event) {
        if (event.getNewScreen() instanceof TitleScreen) save();
    }

    private static void onShutdown(GameShuttingDownEvent event) {
        save();
    }

    private static void save() {
        // read the file first so its entries are kept in what gets written
        if (!loaded) load();
        // Nothing is written unless the set changed.
        if (!dirty) return;
        // Cleared before writing, so a failed write is only attempted again after another change.
        dirty = false;
        try {
            Path path = file();
            Files.createDirectories(path.getParent());
            List<String> lines = new ArrayList<>(KNOWN);
            // Natural order keeps the file stable, and the next session replays lines in this
            // order.
            lines.sort(null);
            // Writing to a sibling file and then moving it over the journal keeps a partial write
            // from replacing the old file.
            Path temp = path.resolveSibling("warm-flywheel.txt.tmp");
            Files.write(temp, lines, StandardCharsets.UTF_8);
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
        } catch (Throwable t) {
            LOGGER.warn("Flywheel program warmup list could not be saved", t);
        }
    }
}
