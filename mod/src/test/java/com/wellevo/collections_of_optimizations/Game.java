package com.wellevo.collections_of_optimizations;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.moddiscovery.ModInfo;

/** The host's part for a test: launch with a dist and mods, then construct the mod as NeoForge does. */
final class Game {
    final IEventBus modBus = BusBuilder.builder().build();
    final ModContainer container = new ModContainer(new ModInfo(CollectionsOfOptimizations.MOD_ID, "1.0.0"), modBus);

    /** Launches in a fresh game folder; a config text, when given, is written there first. */
    static Path launch(Dist dist, String config, String... mods) throws IOException {
        Path dir = Files.createTempDirectory("coo-game");
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/collections_of_optimizations-common.toml"), config);
        }
        List<String> all = new ArrayList<>(List.of(mods));
        all.add(CollectionsOfOptimizations.MOD_ID);
        FMLLoader.launch(dist, dir, all);
        return dir;
    }

    Game start() {
        new CollectionsOfOptimizations(modBus, container);
        return this;
    }

    Path configFile() {
        return FMLPaths.CONFIGDIR.get().resolve("collections_of_optimizations-common.toml");
    }

    /** Waits for the mod's background thread of that name, when one is running. */
    static void join(String threadName) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(threadName)) thread.join();
        }
    }

    /** Whether the condition comes to hold within a minute, however busy the machine is. */
    static boolean eventually(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 60_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() - end > 0) return false;
            Thread.sleep(10);
        }
        return true;
    }

    /**
     * Runs the steps again until one run takes less than the window (by a millisecond, as the game's
     * clock counts whole ones), so that no pause of the machine split them; returns that run's answer.
     */
    static <T> T inOneWindow(long windowMs, Callable<T> steps) throws Exception {
        T answer;
        long took;
        int tries = 0;
        do {
            long begun = System.nanoTime();
            answer = steps.call();
            took = System.nanoTime() - begun;
        } while (took >= (windowMs - 1) * 1_000_000L && ++tries < 100);
        return answer;
    }

    /** What the code logs while it runs. */
    static String log(Runnable code) {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            code.run();
        } finally {
            System.setErr(err);
        }
        return log.toString();
    }

    void loadConfig() {
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
    }
}
