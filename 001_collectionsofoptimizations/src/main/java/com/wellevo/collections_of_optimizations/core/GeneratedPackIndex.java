package com.wellevo.collections_of_optimizations.core;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * A sorted index over a generated resource table.
 *
 * Built once from the table, it keeps each namespace's entries sorted by path, so listing a folder
 * is a binary search for the folder prefix plus a walk over only that folder's own entries.
 *
 * Folder membership is a plain string "starts with" test on the path. The index only answers for
 * the exact table it was built from (an identity check).
 */
public final class GeneratedPackIndex {

    /**
     * Held only for the identity test in covers. Later changes to the table are not seen by the
     * index.
     */
    private final Map<ResourceLocation, ?> source;
    private final Map<String, Entry[]> byNamespace;

    private record Entry(String path, ResourceLocation id, IoSupplier<InputStream> data) {
    }

    private GeneratedPackIndex(Map<ResourceLocation, ?> source, Map<String, Entry[]> byNamespace) {
        this.source = source;
        this.byNamespace = byNamespace;
    }

    /** Whether this index answers for a given table (the same table it was built from). */
    public boolean covers(Map<ResourceLocation, ?> generated) {
        return source == generated;
    }

    /** Build the index from the generated table, sorting each namespace's entries by path. */
    public static GeneratedPackIndex build(Map<ResourceLocation, ?> generated) {
        Map<String, List<Entry>> lists = new HashMap<>();
        for (Map.Entry<ResourceLocation, ?> entry : generated.entrySet()) {
            ResourceLocation id = entry.getKey();
            // Grouped under the namespace and sorted by the path of each id.
            lists.computeIfAbsent(id.getNamespace(), k -> new ArrayList<>())
                    .add(new Entry(id.getPath(), id, (IoSupplier<InputStream>) entry.getValue()));
        }
        Map<String, Entry[]> byNamespace = new HashMap<>(lists.size() * 2);
        lists.forEach((namespace, list) -> {
            Entry[] entries = list.toArray(new Entry[0]);
            // The sort must use the same String.compareTo ordering as the binary search in list,
            // or the search lands in the wrong place.
            Arrays.sort(entries, Comparator.comparing(Entry::path));
            byNamespace.put(namespace, entries);
        });
        return new GeneratedPackIndex(generated, byNamespace);
    }

    /**
     * Emit the files under one folder, in path order: the entries whose path starts with the
     * folder prefix form one contiguous run in a path-sorted list, so find where the run begins and
     * take from there until one stops matching.
     */
    public void list(String namespace, String prefix, PackResources.ResourceOutput output) {
        // An unknown namespace emits nothing.
        Entry[] entries = byNamespace.get(namespace);
        if (entries == null) {
            return;
        }
        // First index whose path is not below the prefix.
        int low = 0;
        int high = entries.length;
        while (low < high) {
            // Unsigned shift keeps the midpoint correct even if low + high overflows int.
            int middle = (low + high) >>> 1;
            if (entries[middle].path.compareTo(prefix) < 0) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        // Every path that starts with the prefix sorts at or after it, with no other path between
        // them. Example: sorted paths "a/x", "tex/a", "tex/b", "z" with prefix "tex/" give low = 1
        // and emit two entries. An empty prefix emits the whole namespace.
        for (int i = low; i < entries.length && entries[i].path.startsWith(prefix); i++) {
            output.accept(entries[i].id, entries[i].data);
        }
    }
}
