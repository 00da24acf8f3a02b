package com.wellevo.collections_of_optimizations.core;

import com.google.common.collect.ImmutableList;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.GameShuttingDownEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import sun.misc.Unsafe;

/**
 * Records which classes the game loads and, on the next launch, loads them ahead of time
 * on a low-priority background thread, starting when the first screen opens.
 *
 * <p>Classes loaded once a world is running are marked hot and go to the front of the
 * list. Classes that can no longer be found are dropped at the next save.
 */
public final class WarmClasses {
    private WarmClasses() {
    }

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    /** The most names kept. */
    private static final int MAX_CLASSES = 40_000;
    private static final String THREAD_NAME = "CoO class warmup";

    /** How long loading is recorded for after recording starts. */
    private static final long RECORD_NANOS = Duration.ofMinutes(15).toNanos();

    /** Client ticks with a world after which the preload stops. */
    private static final int WORLD_TICKS_BEFORE_STOP = 200;

    /**
     * Volatile because the preload thread reads it while the client thread sets it.
     */
    private static volatile boolean stopPreload;
    private static boolean started;
    private static boolean recording;
    private static long recordStart;
    private static int worldTicks;
    private static MethodHandle classesGetter;
    /**
     * Empty until startRecording succeeds; with no loaders, sizes() returns an empty array and
     * collect reads nothing.
     */
    private static ClassLoader[] loaders = new ClassLoader[0];

    /** How much of each loader's list has already been read. */
    private static int[] read = new int[0];

    /** Each loader's list size when a world, server or connection first appeared. */
    private static int[] inWorld;

    /** Each loader's list size 20 ticks after the preload was stopped. */
    private static int[] afterPreload;

    /**
     * Names collected since the last save; save drains it.
     */
    private static final ConcurrentLinkedQueue<String> SEEN = new ConcurrentLinkedQueue<>();
    private static final Set<String> HOT = ConcurrentHashMap.newKeySet();
    private static final Set<String> GONE = ConcurrentHashMap.newKeySet();
    /**
     * The list as last read or saved, in preload order.
     */
    private static List<String> known = List.of();
    private static Set<String> knownHot = Set.of();

    public static void register() {
        NeoForge.EVENT_BUS.addListener(WarmClasses::onScreenOpening);
        NeoForge.EVENT_BUS.addListener(WarmClasses::onClientTick);
        NeoForge.EVENT_BUS.addListener(WarmClasses::onShutdown);
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("collections_of_optimizations").resolve("warm-classes.txt");
    }

    private static void onScreenOpening(ScreenEvent.Opening event) {
        // A null screen means a screen is closing. The config is checked on every opening.
        if (event.getNewScreen() == null || !CoOConfig.vanillaWarmClasses) return;
        if (started) {
            // Back at the title screen: save what has been recorded so far.
            if (event.getNewScreen() instanceof TitleScreen) save();
            return;
        }
        // Set before the file is read, so a failed read is never retried.
        started = true;

        // Lines starting with '!' are hot classes.
        try {
            Path path = file();
            // With no file, nothing is preloaded, but recording still starts.
            List<String> lines = Files.exists(path) ? Files.readAllLines(path, StandardCharsets.UTF_8) : List.of();
            List<String> names = new ArrayList<>(lines.size());
            Set<String> hot = new HashSet<>();
            for (String line : lines) {
                String name = line.trim();
                boolean isHot = name.startsWith("!");
                if (isHot) name = name.substring(1);
                if (!loadable(name)) continue;
                names.add(name);
                if (isHot) hot.add(name);
            }
            known = names;
            knownHot = hot;
        } catch (Throwable ignored) {
            known = List.of();
            knownHot = Set.of();
        }

        // Recording starts before the preload, so the preload's loads are recorded too.
        startRecording();
        if (known.isEmpty()) return;

        List<String> names = hotFirst(known, knownHot);
        // Names this loader cannot resolve are treated as gone and dropped at the next save.
        ClassLoader loader = Minecraft.class.getClassLoader();
        Thread thread = new Thread(() -> preload(names, loader), THREAD_NAME);
        // Daemon, so the thread never holds up JVM exit.
        thread.setDaemon(true);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    private static void preload(List<String> names, ClassLoader loader) {
        long begin = System.nanoTime();
        int loaded = 0;
        for (String name : names) {
            // Checked before each name, so a stop takes effect after the class in progress.
            if (stopPreload) break;
            try {
                // initialise=false loads the class without running its static initialiser.
                Class.forName(name, false, loader);
                loaded++;
            } catch (ClassNotFoundException | NoClassDefFoundError gone) {
                // No longer on the classpath; dropped from the list at the next save.
                GONE.add(name);
            } catch (Throwable ignored) {
            }
        }
        LOGGER.info("Class warmup touched {} of {} classes in {} ms{}", loaded, names.size(),
                (System.nanoTime() - begin) / 1_000_000L,
                stopPreload ? ", stopped once the world was running" : "");
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        if (!started) return;
        var minecraft = Minecraft.getInstance();

        // Only ticks with a world are counted, and counting ends at 220: the preload stops at tick
        // 200 and afterPreload is taken at tick 220.
        if (minecraft.level != null && worldTicks < WORLD_TICKS_BEFORE_STOP + 20) {
            worldTicks++;
            if (worldTicks == WORLD_TICKS_BEFORE_STOP) stopPreload = true;
            // Classes loaded from here on are always counted as hot.
            if (worldTicks == WORLD_TICKS_BEFORE_STOP + 20 && recording) afterPreload = sizes();
        }

        // Marks the point from which classes not already in the list count as hot.
        if (recording && inWorld == null
                && (minecraft.level != null || minecraft.getSingleplayerServer() != null || minecraft.getConnection() != null)) {
            inWorld = sizes();
        }

        if (recording && System.nanoTime() - recordStart > RECORD_NANOS) {
            save();
            // Once recording is false, collect returns at once, so later saves find nothing new to
            // write.
            recording = false;
        }
    }

    private static void onShutdown(GameShuttingDownEvent event) {
        // The preload is stopped first so it does not keep loading classes during shutdown.
        stopPreload = true;
        save();
        recording = false;
    }

    /**
     * Looks up the classloaders' private class lists. There is no public route to them, so
     * when this fails recording stays off and the warmup list is not updated.
     */
    private static void startRecording() {
        try {
            Field f = Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            var unsafe = (Unsafe) f.get(null);
            Field lookupField = MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
            // IMPL_LOOKUP is read through Unsafe because the class list field of ClassLoader is
            // private to java.base.
            var lookup = (MethodHandles.Lookup) unsafe.getObject(unsafe.staticFieldBase(lookupField),
                    unsafe.staticFieldOffset(lookupField));
            // The field's type differs between Java versions: ArrayList first, then Vector.
            try {
                classesGetter = lookup.findGetter(ClassLoader.class, "classes", ArrayList.class);
            } catch (NoSuchFieldException e) {
                classesGetter = lookup.findGetter(ClassLoader.class, "classes", Vector.class);
            }

            // The loaders that define the game's, the mods' and the libraries' classes.
            Set<ClassLoader> found = new LinkedHashSet<>();
            found.add(Minecraft.class.getClassLoader());
            found.add(WarmClasses.class.getClassLoader());
            found.add(NeoForge.class.getClassLoader());
            found.add(FMLPaths.class.getClassLoader());
            found.add(LogManager.class.getClassLoader());
            found.add(ImmutableList.class.getClassLoader());
            found.add(ClassLoader.getSystemClassLoader());
            found.add(ClassLoader.getPlatformClassLoader());
            // getClassLoader returns null for bootstrap classes, which have no list to read here.
            found.remove(null);
            // The set drops loaders shared by several classes, so each list is read only once.
            loaders = found.toArray(new ClassLoader[0]);

            // Starting at the current sizes means only classes loaded from now on are recorded.
            read = sizes();
            recording = true;
            recordStart = System.nanoTime();
        } catch (Throwable t) {
            // With no loaders, recording stays false and save writes nothing.
            loaders = new ClassLoader[0];
            LOGGER.info("Class warmup recording is unavailable on this Java runtime, the warmup list is not updated");
        }
    }

    /** One reading per classloader, in the shape {@code read} and {@code inWorld} take. */
    private static int[] sizes() {
        int[] out = new int[loaders.length];
        for (int i = 0; i < out.length; i++) {
            try {
                List<?> list = (List<?>) classesGetter.invoke(loaders[i]);
                // The list is locked for the size read, as it is for the copy in collect.
                synchronized (list) {
                    out[i] = list.size();
                }
            } catch (Throwable t) {
                // Integer.MAX_VALUE reads as "nothing": as a read offset it skips the loader, and
                // as a threshold it marks no class hot.
                out[i] = Integer.MAX_VALUE;
            }
        }
        return out;
    }

    /** Reads the classes loaded since last time and sorts them against the lists taken. */
    private static void collect() {
        if (!recording) return;
        // Taken from known as it stands now, which after an earlier save includes names recorded
        // since launch.
        Set<String> preloaded = new HashSet<>(known);
        for (int i = 0; i < loaders.length; i++) {
            // The copy happens under the lock, because this list is appended to on other
            // threads while it is worked through.
            Object[] fresh;
            try {
                List<?> list = (List<?>) classesGetter.invoke(loaders[i]);
                synchronized (list) {
                    // Nothing new, or the size read earlier failed: skip this loader.
                    if (read[i] >= list.size()) continue;
                    fresh = list.subList(read[i], list.size()).toArray();
                }
            } catch (Throwable t) {
                continue;
            }
            int newFrom = inWorld == null ? Integer.MAX_VALUE : inWorld[i];
            int anyFrom = afterPreload == null ? Integer.MAX_VALUE : afterPreload[i];
            for (int k = 0; k < fresh.length; k++) {
                String name = ((Class<?>) fresh[k]).getName();
                if (!loadable(name)) continue;
                SEEN.add(name);
                // The position in the loader's whole list, so it compares with the snapshots. For
                // example, read 500 and k 3 give 503, which is past an inWorld of 480.
                int index = read[i] + k;
                // Hot: loaded after afterPreload, or loaded after inWorld without being in
                // the known list.
                if (index >= anyFrom || (index >= newFrom && !preloaded.contains(name))) HOT.add(name);
            }
            // The offset moves on only after the names have been sorted, so no name is read twice.
            read[i] += fresh.length;
        }
    }

    /**
     * Synchronized so that collect and the file write run one at a time.
     */
    private static synchronized void save() {
        collect();
        // With nothing new, the file and known stay as they are.
        if (SEEN.isEmpty()) return;

        // The known list is extended rather than replaced, minus the classes that are gone.
        Set<String> merged = new LinkedHashSet<>(known);
        // Gone names are removed before SEEN is added, so a gone class that loaded again is kept.
        // It loses its hot mark, though.
        merged.removeAll(GONE);
        String name;
        while ((name = SEEN.poll()) != null) {
            merged.add(name);
        }
        // Hot classes stay hot and go first, so the cap drops cold ones.
        Set<String> hot = new HashSet<>(knownHot);
        hot.addAll(HOT);
        hot.removeAll(GONE);
        List<String> ordered = hotFirst(new ArrayList<>(merged), hot);
        // The cap is applied after hotFirst, so cold names are cut first. For example, 41,000
        // names with 5,000 hot drop the last 1,000 cold ones.
        if (ordered.size() > MAX_CLASSES) ordered = new ArrayList<>(ordered.subList(0, MAX_CLASSES));

        List<String> out = new ArrayList<>(ordered.size());
        // The '!' prefix matches what onScreenOpening strips on read.
        for (String n : ordered) out.add(hot.contains(n) ? "!" + n : n);
        try {
            Path path = file();
            Files.createDirectories(path.getParent());
            // The list is written to a temp file and then moved, so a failed write leaves the old
            // file intact.
            Path temp = path.resolveSibling("warm-classes.txt.tmp");
            Files.write(temp, out, StandardCharsets.UTF_8);
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
            // known changes only after the move succeeds.
            known = ordered;
            knownHot = hot;
        } catch (Throwable t) {
            LOGGER.warn("Could not save the class warmup list", t);
        }
    }

    /**
     * Applied both when reading the file and when collecting, so neither side lets such names
     * through.
     */
    private static boolean loadable(String name) {
        // Skips array, hidden and generated classes, which cannot be loaded by name.
        return !name.isEmpty() && name.indexOf('/') < 0 && name.indexOf('[') < 0
                && name.indexOf('+') < 0
                && !name.contains("$$Lambda")
                && !name.startsWith("java.lang.invoke.LambdaForm")
                && !name.startsWith("jdk.internal.reflect.Generated")
                && !name.startsWith("jdk.proxy")
                && !name.startsWith("com.sun.proxy");
    }

    /** Puts the hot classes ahead of the rest, keeping the order within each group. */
    private static List<String> hotFirst(List<String> names, Set<String> hot) {
        // With no hot names, the same list is returned, not a copy.
        if (hot.isEmpty()) return names;
        List<String> out = new ArrayList<>(names.size());
        for (String n : names) {
            if (hot.contains(n)) out.add(n);
        }
        for (String n : names) {
            if (!hot.contains(n)) out.add(n);
        }
        return out;
    }
}
