package com.wellevo.collections_of_optimizations.core;

import java.io.BufferedWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Persistent cache of Xaero's block colours.
 *
 * <p>Keyed on an id and a conversion flag, and guarded by a fingerprint of the installed
 * mods and selected resource packs, so that a change to either discards the stored colours.
 */
public final class XaeroColorCache {
    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    private static final Path FILE = FMLPaths.CONFIGDIR.get()
            .resolve("collections_of_optimizations").resolve("xaero_block_colors.txt");

    /**
     * Keys look like "minecraft:stone|1", as built by key().
     */
    private static final Map<String, Integer> COLORS = new ConcurrentHashMap<>();

    private static volatile boolean loaded;
    private static String fingerprint;
    private static int unsaved;

    private XaeroColorCache() {
    }

    /** The cached colour, or null when none is recorded. */
    public static Integer get(ResourceLocation id, boolean convert) {
        load();
        return COLORS.get(key(id, convert));
    }

    /** Records a colour measured the long way. */
    public static void put(ResourceLocation id, boolean convert, int color) {
        load();
        // Only new keys count toward a save, and replacing a colour does not. The 32nd new colour
        // triggers a save and the counter restarts at 0.
        if (COLORS.put(key(id, convert), color) == null && ++unsaved >= 32) {
            unsaved = 0;
            // Saved in the background every 32 new colours rather than on each one.
            Util.m_183992_().execute(XaeroColorCache::save);
        }
    }

    /** Forgets all colours and takes a fresh fingerprint, once the cache is loaded. */
    public static synchronized void reset() {
        // Before load, there is nothing to clear; load takes its own fingerprint.
        if (!loaded) return;
        COLORS.clear();
        fingerprint = fingerprint();
        unsaved = 0;
    }

    private static String key(ResourceLocation id, boolean convert) {
        // The flag is a suffix, so both conversion results for one id are stored apart.
        return convert ? id + "|1" : id + "|0";
    }

    private static synchronized void load() {
        if (loaded) return;
        // Taken before reading, so the file's first line is compared against the current mods and
        // packs.
        fingerprint = fingerprint();
        try {
            if (Files.exists(FILE)) {
                List<String> lines = Files.readAllLines(FILE, StandardCharsets.UTF_8);
                // On a mismatch the stored colours are ignored, and the next save overwrites the
                // file.
                if (!lines.isEmpty() && lines.get(0).equals(fingerprint)) {
                    for (int i = 1; i < lines.size(); i++) {
                        String line = lines.get(i);
                        // The last '=' is used, so a key containing '=' still splits before the
                        // value. split > 0 skips lines with no key.
                        int split = line.lastIndexOf('=');
                        if (split > 0) {
                            COLORS.put(line.substring(0, split), Integer.parseInt(line.substring(split + 1)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.warn("Could not read {}: {}", FILE, e.toString());
            // A bad number anywhere discards every colour read so far, not just that line.
            COLORS.clear();
        }
        // Registered once, because loaded guards load. It saves colours that are still below the
        // 32 threshold.
        Runtime.getRuntime().addShutdownHook(new Thread(XaeroColorCache::save, "CoO Xaero colour cache save"));
        // Set even after a failed read, so the file is not read again.
        loaded = true;
    }

    private static synchronized void save() {
        try {
            Files.createDirectories(FILE.getParent());
            Path temp = FILE.resolveSibling(FILE.getFileName() + ".tmp");
            try (BufferedWriter writer = Files.newBufferedWriter(temp, StandardCharsets.UTF_8)) {
                writer.write(fingerprint);
                writer.newLine();
                // Saves a snapshot of the entries, so puts made during the write do not disturb
                // the loop.
                for (Map.Entry<String, Integer> entry : new ArrayList<>(COLORS.entrySet())) {
                    writer.write(entry.getKey());
                    writer.write('=');
                    writer.write(Integer.toString(entry.getValue()));
                    writer.newLine();
                }
            }
            Files.move(temp, FILE, StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            LOGGER.warn("Could not write {}: {}", FILE, e.toString());
        }
    }

    private static String fingerprint() {
        StringBuilder builder = new StringBuilder();
        // Sorted, so a mod list that merely loads in a different order keeps the cache.
        TreeSet<String> mods = new TreeSet<>();
        ModList.get().getMods().forEach(
                mod -> mods.add(mod.getModId() + "@" + mod.getVersion()));
        mods.forEach(mod -> builder.append(mod).append(';'));
        // Sizes and timestamps stand in for the contents of pack files.
        Path packs = FMLPaths.GAMEDIR.get().resolve("resourcepacks");
        // Packs go in their selection order, so reordering them discards the cache.
        for (String id : Minecraft.m_91087_().m_91099_().m_10523_()) {
            builder.append(id);
            if (id.startsWith("file/")) {
                try {
                    // A "file/" id names an entry in the resourcepacks folder.
                    Path pack = packs.resolve(id.substring("file/".length()));
                    builder.append('@').append(Files.size(pack))
                            .append('@').append(Files.getLastModifiedTime(pack).toMillis());
                } catch (Exception ignored) {
                    // A pack that cannot be read contributes only its id.
                }
            }
            builder.append(';');
        }
        // The form is "v1 <hex hash> <length>", for example "v1 1a2b3c 250". Changing the "v1"
        // prefix discards every stored cache.
        return "v1 " + Integer.toHexString(builder.toString().hashCode()) + " " + builder.length();
    }
}
