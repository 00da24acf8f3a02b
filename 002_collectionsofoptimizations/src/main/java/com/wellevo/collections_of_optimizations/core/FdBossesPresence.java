/*
 * Counts fdbosses spawner and kinetic-field entities, with separate counters for client and
 * server, so callers can cheaply ask whether none are present. added and removed take entity
 * objects and adjust the matching counter through isInstance checks against classes loaded by name
 * on first use. The query methods answer false when a class could not be found, so a missing class
 * never reads as none present.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts fdbosses spawner and kinetic field entities per side; the classes are looked up lazily. */
public final class FdBossesPresence {
    private static final String SPAWNER_CLASS = "com.finderfeed.fdbosses.content.entities.base.BossSpawnerEntity";
    private static final String KINETIC_FIELD_CLASS = "com.finderfeed.fdbosses.content.entities.chesed_boss.kinetic_field.ChesedKineticFieldEntity";

    private static final AtomicInteger SERVER_SPAWNERS = new AtomicInteger();
    private static final AtomicInteger SERVER_FIELDS = new AtomicInteger();
    private static final AtomicInteger CLIENT_SPAWNERS = new AtomicInteger();
    private static final AtomicInteger CLIENT_FIELDS = new AtomicInteger();

    /**
     * resolve may run on several threads at once; both loads are repeatable, and this volatile
     * flag is written after both fields, so a reader that sees true also sees the classes.
     */
    private static volatile boolean resolved;
    private static Class<?> spawnerClass;
    private static Class<?> kineticFieldClass;

    private FdBossesPresence() {
    }

    private static void resolve() {
        if (!resolved) {
            spawnerClass = load(SPAWNER_CLASS);
            kineticFieldClass = load(KINETIC_FIELD_CLASS);
            resolved = true;
        }
    }

    private static Class<?> load(String name) {
        try {
            // With initialize set to false, the class is loaded without running its static
            // initializers. Any failure, such as the class being absent, yields null.
            return Class.forName(name, false, FdBossesPresence.class.getClassLoader());
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static void added(Object entity, boolean clientSide) {
        resolve();
        if (spawnerClass != null && spawnerClass.isInstance(entity)) {
            (clientSide ? CLIENT_SPAWNERS : SERVER_SPAWNERS).incrementAndGet();
        }
        if (kineticFieldClass != null && kineticFieldClass.isInstance(entity)) {
            (clientSide ? CLIENT_FIELDS : SERVER_FIELDS).incrementAndGet();
        }
    }

    public static void removed(Object entity, boolean clientSide) {
        resolve();
        if (spawnerClass != null && spawnerClass.isInstance(entity)) {
            (clientSide ? CLIENT_SPAWNERS : SERVER_SPAWNERS).updateAndGet(n -> n > 0 ? n - 1 : 0);
        }
        if (kineticFieldClass != null && kineticFieldClass.isInstance(entity)) {
            (clientSide ? CLIENT_FIELDS : SERVER_FIELDS).updateAndGet(n -> n > 0 ? n - 1 : 0);
        }
    }

    public static boolean noServerSpawners() {
        resolve();
        return spawnerClass != null && SERVER_SPAWNERS.get() == 0;
    }

    public static boolean noClientSpawners() {
        resolve();
        return spawnerClass != null && CLIENT_SPAWNERS.get() == 0;
    }

    public static boolean noKineticFields(boolean clientSide) {
        resolve();
        return kineticFieldClass != null && (clientSide ? CLIENT_FIELDS : SERVER_FIELDS).get() == 0;
    }
}
