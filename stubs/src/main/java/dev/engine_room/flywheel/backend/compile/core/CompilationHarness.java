// Stand-in for Flywheel's CompilationHarness: only the members this mod calls.
package dev.engine_room.flywheel.backend.compile.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Compiles a program per key on first use and keeps it. */
public class CompilationHarness<K> {
    private final Map<K, Object> programs = new ConcurrentHashMap<>();

    public Object get(K key) {
        return programs.computeIfAbsent(key, this::compile);
    }

    private Object compile(K key) {
        return new Object();
    }
}
