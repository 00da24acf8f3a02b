package com.wellevo.collections_of_optimizations.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.LongConsumer;

/**
 * An index of every regular file under {@code data/} and {@code assets/} of a mod source, stored as sorted relative paths so lookups and listings are answered
 * without touching the source.
 */
public final class ModFileIndex {


    private static final ModFileIndex BROKEN = new ModFileIndex(null, null);

    /** Built indexes, keyed by the source each one covers. */
    private static final Map<Path, ModFileIndex> BUILT = new ConcurrentHashMap<>();

    /**
     * The sources a background build has already been requested for.
     */
    private static final Map<Path, Boolean> REQUESTED = new ConcurrentHashMap<>();

    /**
     * The paths under {@code data/}, sorted.
     */
    private final Paths data;
    /**
     * The paths under {@code assets/}, sorted.
     */
    private final Paths assets;

    private ModFileIndex(Paths data, Paths assets) {
        this.data = data;
        this.assets = assets;
    }

    /**
     * Whether the index was built successfully and may answer.
     */
    public boolean usable() {
        // walk always yields a Paths, so null data marks only BROKEN.
        return data != null;
    }

    /**
     * Whether a file is in the source.
     *
     * @param path the lookup's segments: tree, namespace, resource path
     * @return whether that file is in the source
     */
    public boolean contains(String[] path) {
        /* The first segment picks the tree, the rest are joined with "/". */
        Paths tree = tree(path[0]);
        // Example: {"data", "ns", "tags", "a.json"} looks up "ns/tags/a.json" in the data tree. A
        // single segment looks up the empty key, which no stored file has.
        StringBuilder relative = new StringBuilder();
        for (int i = 1; i < path.length; i++) {
            if (i > 1)
                relative.append('/');
            relative.append(path[i]);
        }
        return tree.contains(relative.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Passes every file under {@code namespace/prefixes.../}, without the namespace, to {@code out}.
     */
    public void list(String tree, String namespace, List<String> prefixes, Consumer<String> out) {
        // The trailing '/' keeps "ns" from matching "ns2/...". Example: namespace "ns" with
        // prefixes ["models", "block"] gives "ns/models/block/", and out receives
        // "models/block/x.json".
        StringBuilder prefix = new StringBuilder(namespace).append('/');
        for (String p : prefixes)
            prefix.append(p).append('/');
        tree(tree).list(prefix.toString().getBytes(StandardCharsets.UTF_8), namespace.length() + 1, out);
    }

    /**
     * The non-zero {@link PackPathHash} of every file under {@code prefix}, in ascending path order.
     */
    public void hashes(String tree, String prefix, LongConsumer out) {
        // Example: prefix "ns/tex" becomes "ns/tex/", so "ns/textures/..." is not matched.
        tree(tree).hashes((prefix + "/").getBytes(StandardCharsets.UTF_8), out);
    }

    /**
     * The {@code data} tree for {@code "data"}, the {@code assets} tree for anything else.
     */
    private Paths tree(String tree) {
        return "data".equals(tree) ? data : assets;
    }

    /**
     * The index already built for a source.
     *
     * @param source the source the index covers
     * @return the cached index, or null
     */
    public static ModFileIndex cached(Path source) {
        return BUILT.get(source);
    }

    /**
     * Whether a top-level directory is covered by this index, which is {@code data/} and {@code assets/}.
     */
    public static boolean indexed(String tree) {
        return "assets".equals(tree) || "data".equals(tree);
    }

    /**
     * The index of a source, built in the calling thread under a per-source lock if it is not built yet.
     *
     * @param resolve finds the concrete file for a full resource path
     * @return the index, possibly {@linkplain #usable() unusable}
     */
    public static ModFileIndex getOrBuild(Path source, Function<String[], Path> resolve) {
        // The lookup is done once without the lock and again under it. A foreground call and a
        // background worker racing on one source therefore build it only once.
        ModFileIndex index = BUILT.get(source);
        if (index != null)
            return index;
        synchronized (lockFor(source)) {
            index = BUILT.get(source);
            if (index == null) {
                index = build(resolve);
                // A failed build is cached as BROKEN as well and is never retried.
                BUILT.put(source, index);
            }
            return index;
        }
    }

    /**
     * Starts building a source on a worker, once per source, unless it is already built.
     */
    public static void buildInBackground(Path source, Function<String[], Path> resolve) {
        // REQUESTED is never cleared, so each source is queued at most once. The worker goes
        // through getOrBuild and returns at once if a foreground call built the source first.
        if (BUILT.containsKey(source) || REQUESTED.putIfAbsent(source, Boolean.TRUE) != null)
            return;
        Workers.POOL.execute(() -> getOrBuild(source, resolve));
    }

    private static Object lockFor(Path source) {
        // One lock object is kept per source for the life of the map.
        return LOCKS.computeIfAbsent(source, k -> new Object());
    }

    private static final Map<Path, Object> LOCKS = new ConcurrentHashMap<>();

    /**
     * The index of one source: two walks, over {@code data/} and {@code assets/}.
     *
     * <p>Returns an unusable index rather than failing.
     */
    static ModFileIndex build(Function<String[], Path> resolve) {
        try {
            return new ModFileIndex(walk(resolve, "data"), walk(resolve, "assets"));
        } catch (IOException | RuntimeException e) {
            return BROKEN;
        }
    }

    private static Paths walk(Function<String[], Path> resolve, String tree) throws IOException {
        Path root = resolve.apply(new String[] { tree });
        List<byte[]> paths = new ArrayList<>();
        /* A source without this directory simply has no files in it. */
        if (Files.isDirectory(root)) {
            Files.walkFileTree(root, new SimpleFileVisitor<>() {
                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                    // Without FOLLOW_LINKS a symbolic link is reported as itself, which is not a
                    // regular file, so it is skipped.
                    if (!attrs.isRegularFile())
                        return FileVisitResult.CONTINUE;
                    /* Stored relative to the tree root, joined with "/". */
                    Path relative = root.relativize(file);
                    StringBuilder path = new StringBuilder();
                    // parts holds the full lookup segments with the tree first, for resolve. path
                    // holds the stored key without the tree.
                    String[] parts = new String[relative.getNameCount() + 1];
                    parts[0] = tree;
                    for (int i = 0; i < relative.getNameCount(); i++) {
                        String part = relative.getName(i).toString();
                        parts[i + 1] = part;
                        if (i > 0)
                            path.append('/');
                        path.append(part);
                    }
                    /* The first file must resolve back to itself, or the stored keys would not match the source's own lookups. */
                    if (paths.isEmpty() && !resolve.apply(parts).toString().equals(file.toString()))
                        throw new IllegalStateException();
                    paths.add(path.toString().getBytes(StandardCharsets.UTF_8));
                    return FileVisitResult.CONTINUE;
                }
            });
        }
        return Paths.of(paths);
    }

    /**
     * An immutable sorted set of UTF-8 paths.
     */
    private static final class Paths {

        /**
         * The paths end to end in ascending unsigned byte order.
         */
        private final byte[] blob;
        /**
         * Where each record begins, so record {@code n} is {@code blob[starts[n], starts[n + 1])}.
         */
        private final int[] starts;

        private Paths(byte[] blob, int[] starts) {
            this.blob = blob;
            this.starts = starts;
        }

        /**
         * Sorted in unsigned byte order, the order {@link #compare} uses.
         */
        static Paths of(List<byte[]> paths) {
            byte[][] sorted = paths.toArray(new byte[0][]);
            /* Unsigned, so non-ASCII bytes sort the same way lookups compare them. */
            Arrays.sort(sorted, Arrays::compareUnsigned);
            int bytes = 0;
            for (byte[] path : sorted)
                bytes += path.length;
            byte[] blob = new byte[bytes];
            // starts has one extra entry holding the end of the last record. Example: "a" and "bc"
            // give blob "abc" and starts {0, 1, 3}.
            int[] starts = new int[sorted.length + 1];
            int at = 0;
            for (int n = 0; n < sorted.length; n++) {
                starts[n] = at;
                System.arraycopy(sorted[n], 0, blob, at, sorted[n].length);
                at += sorted[n].length;
            }
            starts[sorted.length] = at;
            return new Paths(blob, starts);
        }

        int size() {
            return starts.length - 1;
        }

        /**
         * Compares a record with a key in unsigned byte order.
         */
        int compare(int record, byte[] key) {
            return Arrays.compareUnsigned(blob, starts[record], starts[record + 1], key, 0, key.length);
        }

        int lowerBound(byte[] key) {
            // Returns the first record not less than the key, or size() when there is none. The
            // >>> keeps the midpoint right even if lo + hi overflows.
            int lo = 0, hi = size();
            while (lo < hi) {
                int mid = (lo + hi) >>> 1;
                if (compare(mid, key) < 0)
                    lo = mid + 1;
                else
                    hi = mid;
            }
            return lo;
        }

        boolean contains(byte[] key) {
            int at = lowerBound(key);
            return at < size() && compare(at, key) == 0;
        }

        /**
         * The non-zero hash of every path starting with a prefix, in ascending order.
         *
         * <p>Such paths are adjacent in the sorted set, so the walk stops at the first one that does not start with it.
         */
        void hashes(byte[] prefix, LongConsumer out) {
            // Every path with the prefix sorts at or after the prefix itself, so the run begins at
            // its lower bound.
            for (int n = lowerBound(prefix); n < size(); n++) {
                int start = starts[n], length = starts[n + 1] - start;
                if (length < prefix.length || Arrays.mismatch(blob, start, start + prefix.length, prefix, 0, prefix.length) != -1)
                    return;
                long hash = PackPathHash.of(blob, start, start + length);
                if (hash != 0)
                    out.accept(hash);
            }
        }

        /**
         * The paths starting with a prefix, each without its first {@code skip} bytes.
         */
        void list(byte[] prefix, int skip, Consumer<String> out) {
            for (int n = lowerBound(prefix); n < size(); n++) {
                int start = starts[n], length = starts[n + 1] - start;
                if (length < prefix.length || Arrays.mismatch(blob, start, start + prefix.length, prefix, 0, prefix.length) != -1)
                    return;
                // skip is counted in bytes of the stored record.
                out.accept(new String(blob, start + skip, length - skip, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * The build workers, low-priority daemon threads.
     */
    private static final class Workers {

        private static final AtomicInteger COUNTER = new AtomicInteger();

        /** A quarter of the cores, but at least two and at most four threads. */
        private static final ExecutorService POOL = Executors.newFixedThreadPool(
                Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors() / 4)), task -> {
            Thread thread = new Thread(task, "CoO mod file index " + COUNTER.incrementAndGet());
            // Daemon threads let the process exit with builds still pending.
            thread.setDaemon(true);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        });
    }
}
