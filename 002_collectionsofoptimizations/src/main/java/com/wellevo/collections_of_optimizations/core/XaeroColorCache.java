/*
 * Keeps block colours in memory, keyed by block id plus a conversion flag, and persists them to a
 * text file in the config folder. The first get or put loads the file, but only when its first
 * line equals the current fingerprint of loaded mods and selected resource packs; otherwise the
 * cache starts empty. Every 32 new entries trigger a background save, and a shutdown hook
 * registered during load saves once more. A save writes a temporary file and then moves it over
 * the real one.
 */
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
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * On-disk cache of block colours, keyed by block id and conversion flag. The file is
 * only reused while its fingerprint (loaded mods and selected resource packs) matches.
 */
public final class XaeroColorCache {

	private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");
	private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("collections_of_optimizations").resolve("xaero_block_colors.txt");
	private static final Map<String, Integer> COLORS = new ConcurrentHashMap<>();
	private static volatile boolean loaded;
	/** Fingerprint of the mod and pack set this cache was built against. */
	private static String fingerprint;
	/**
	 * Counts new keys since the last scheduled save; replacing an existing key does not count.
	 */
	private static int unsaved;

	private XaeroColorCache() {}

	public static Integer get(ResourceLocation id, boolean convert) {
		load();
		return COLORS.get(key(id, convert));
	}

	public static void put(ResourceLocation id, boolean convert, int color) {
		load();
		// Save in the background after every 32 new entries.
		if (COLORS.put(key(id, convert), color) == null && ++unsaved >= 32) {
			unsaved = 0;
			Util.ioPool().execute(XaeroColorCache::save);
		}
	}

	/** Drops all colours and re-baselines the fingerprint, if the cache was loaded. */
	public static synchronized void reset() {
		if (loaded) {
			COLORS.clear();
			// The fingerprint is taken fresh, so the next save labels its contents with the
			// current mod and pack set.
			fingerprint = fingerprint();
			unsaved = 0;
		}
	}

	private static String key(ResourceLocation id, boolean convert) {
		// E.g. minecraft:stone with convert true becomes minecraft:stone|1.
		return convert ? id + "|1" : id + "|0";
	}

	private static synchronized void load() {
		if (loaded) return;
		fingerprint = fingerprint();
		try {
			if (Files.exists(FILE)) {
				List<String> lines = Files.readAllLines(FILE, StandardCharsets.UTF_8);
				// An empty file or a header that does not match is ignored: the cache starts empty
				// and the next save overwrites the file.
				if (!lines.isEmpty() && lines.get(0).equals(fingerprint)) {
					for (int i = 1; i < lines.size(); i++) {
						String line = lines.get(i);
						// Splits at the last '=', matching save's key=value layout; lines without
						// '=', or starting with it, are skipped. A value that does not parse
						// throws, and the catch below then clears everything read so far.
						int split = line.lastIndexOf('=');
						if (split > 0) COLORS.put(line.substring(0, split), Integer.parseInt(line.substring(split + 1)));
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.warn("Could not read {}: {}", FILE, ex.toString());
			COLORS.clear();
		}
		// The loaded guard means the hook is registered once; it saves whatever is in memory when
		// the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(XaeroColorCache::save, "CoO Xaero colour cache save"));
		loaded = true;
	}

	/**
	 * Synchronized with load and reset so the fingerprint cannot change during a write; the entry
	 * copy gives the writer a fixed list while puts continue.
	 */
	private static synchronized void save() {
		try {
			Files.createDirectories(FILE.getParent());
			Path temp = FILE.resolveSibling(FILE.getFileName() + ".tmp");
			try (BufferedWriter writer = Files.newBufferedWriter(temp, StandardCharsets.UTF_8)) {
				writer.write(fingerprint);
				writer.newLine();
				for (Map.Entry<String, Integer> entry : new ArrayList<>(COLORS.entrySet())) {
					writer.write(entry.getKey());
					writer.write('=');
					writer.write(Integer.toString(entry.getValue()));
					writer.newLine();
				}
			}
			// The completed temporary file replaces the old one only after every line is written;
			// a failed write never reaches this move.
			Files.move(temp, FILE, StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception ex) {
			LOGGER.warn("Could not write {}: {}", FILE, ex.toString());
		}
	}

	private static String fingerprint() {
		StringBuilder builder = new StringBuilder();
		// Sorted mod id@version list.
		TreeSet<String> mods = new TreeSet<>();
		// A TreeSet sorts and removes duplicates, so the order in which mods are listed does not
		// change the fingerprint.
		ModList.get().getMods().forEach(mod -> mods.add(mod.getModId() + "@" + mod.getVersion()));
		mods.forEach(mod -> builder.append(mod).append(';'));
		// Selected resource packs in order; file-backed packs also add size and modification time.
		Path packs = FMLPaths.GAMEDIR.get().resolve("resourcepacks");
		for (String id : Minecraft.getInstance().getResourcePackRepository().getSelectedIds()) {
			builder.append(id);
			if (id.startsWith("file/")) {
				try {
					Path pack = packs.resolve(id.substring("file/".length()));
					// Size and modification time make an edited pack file change the fingerprint
					// even when its name stays the same.
					builder.append('@').append(Files.size(pack)).append('@').append(Files.getLastModifiedTime(pack).toMillis());
				} catch (Exception ignored) {
					// Unreadable pack file: keep the name only.
				}
			}
			builder.append(';');
		}
		// The header is a version tag, the hex hash of the built text and its length, so a text of
		// 120 characters ends in " 120".
		return "v1 " + Integer.toHexString(builder.toString().hashCode()) + " " + builder.length();
	}
}
