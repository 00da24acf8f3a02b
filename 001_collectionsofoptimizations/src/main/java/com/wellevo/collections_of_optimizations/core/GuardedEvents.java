package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.IEventExceptionHandler;
import net.minecraftforge.eventbus.api.IEventListener;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Dispatches Forge events on the main bus without calling the listeners that cannot matter.
 *
 * Many listeners return at their first guard: a test of the event's stage, phase, side, entity
 * class or level class. The answer for such a listener depends only on those values, so it is
 * worked out once per listener by reading its bytecode ({@link ListenerGuards}), and the resulting
 * dispatch list is cached per stage or per class and key.
 *
 * A listener is filtered only on a guard proven from its bytecode. Anything unproven is kept and
 * called normally.
 */
public final class GuardedEvents {

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    /**
     * A sentinel separate from null, since a resolved static field may itself hold null.
     */
    private static final Object UNKNOWN = new Object();

    /**
     * Once set it is never cleared, and every later post goes straight to the bus.
     */
    private static volatile boolean broken;
    private static boolean ready;
    private static IEventBus bus;
    private static Field shutdownField;
    private static Field handlerField;
    private static Object pending;
    private static Method pendingGet;
    private static int busId;
    private static boolean trackPhases;
    private static IEventExceptionHandler exceptionHandler;

    private static final Map<Class<?>, Plan> PLANS = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> DUMPED = new ConcurrentHashMap<>();
    private static final boolean DUMP = Boolean.getBoolean("coo.dumpGuardedEvents");

    private GuardedEvents() {
    }

    /**
     * Dispatch like Forge's own post and return the post's result.
     *
     * The listener list is narrowed per event against the guards proven from each listener's
     * bytecode. When the bus does not look as expected, this just delegates to the bus itself.
     */
    public static boolean post(IEventBus target, Event event) {
        // The cheap checks come first, so the synchronized init only runs for the main bus when
        // the feature is on.
        if (broken || !CoOConfig.vanillaGuardedEvents || target != MinecraftForge.EVENT_BUS || !init(target)) {
            return target.post(event);
        }
        try {
            // A shut-down bus runs no listeners and reports the event as not cancelled.
            if (shutdownField.getBoolean(target)) {
                return false;
            }
        } catch (IllegalAccessException e) {
            broken = true;
            return target.post(event);
        }
        IEventListener[] all = event.getListenerList().getListeners(busId);
        Plan plan = PLANS.get(event.getClass());
        // A listener array that is not the exact one the plan was built on gets a fresh plan.
        // Concurrent posts may each build one, and the last put wins.
        if (plan == null || plan.source != all) {
            plan = new Plan(all, event.getClass());
            PLANS.put(event.getClass(), plan);
        }
        int[] picked = plan.select(event);
        if (CoOConfig.vanillaSpreadClientTickListeners && event instanceof TickEvent tick && tick.phase == TickEvent.Phase.END
                && (tick instanceof TickEvent.ClientTickEvent
                    || (tick instanceof TickEvent.PlayerTickEvent) && tick.side == LogicalSide.CLIENT)) {
            // Client end-of-tick listeners are handed off to be spread out instead of run here.
            SpreadClientTickListeners.queue(target, exceptionHandler, event, all, picked);
            // The hand-off always reports the event as not cancelled.
            return false;
        }
        // Declared outside the loop so the catch can name the listener that threw.
        int i = 0;
        try {
            for (; i < picked.length; i++) {
                all[picked[i]].invoke(event);
            }
        } catch (Throwable t) {
            exceptionHandler.handleException(target, event, all, picked[i], t);
            // The exception handler is told first, then the throwable still propagates to the
            // caller.
            throw t;
        }
        return event.isCanceled();
    }

    /** Resolve EventBus's private state once. Any failure leaves the fast path off. */
    private static synchronized boolean init(IEventBus target) {
        if (ready) {
            return true;
        }
        if (broken) {
            return false;
        }
        try {
            Class<?> type = target.getClass();
            // Exact name match, so any other bus implementation turns the fast path off.
            if (!type.getName().equals("net.minecraftforge.eventbus.EventBus")) {
                broken = true;
                return false;
            }
            Field idField = type.getDeclaredField("busID");
            idField.setAccessible(true);
            Field trackField = type.getDeclaredField("trackPhases");
            trackField.setAccessible(true);
            Field exceptionField = type.getDeclaredField("exceptionHandler");
            exceptionField.setAccessible(true);
            Field shutdown = type.getDeclaredField("shutdown");
            shutdown.setAccessible(true);
            Class<?> asmClass = Class.forName("net.minecraftforge.eventbus.ASMEventHandler", false, type.getClassLoader());
            Field handlerField = asmClass.getDeclaredField("handler");
            handlerField.setAccessible(true);
            Class<?> factoryClass = Class.forName("net.minecraftforge.eventbus.ModLauncherFactory", false, type.getClassLoader());
            Field pendingField = factoryClass.getDeclaredField("PENDING");
            pendingField.setAccessible(true);
            // Method lookups below go through this map, keyed by the wrapper's class name.
            Object pending = pendingField.get(null);
            Method pendingGet = pending.getClass().getMethod("get", Object.class);
            pendingGet.setAccessible(true);
            // Bus id and phase tracking are read once. Later changes to those fields are not seen.
            busId = idField.getInt(target);
            trackPhases = trackField.getBoolean(target);
            exceptionHandler = (IEventExceptionHandler) exceptionField.get(target);
            GuardedEvents.shutdownField = shutdown;
            GuardedEvents.handlerField = handlerField;
            GuardedEvents.pending = pending;
            GuardedEvents.pendingGet = pendingGet;
            bus = target;
            ready = true;
            return true;
        } catch (Throwable t) {
            broken = true;
            LOGGER.warn("Guarded event dispatch is off, the event bus did not look as expected", t);
            return false;
        }
    }

    /** The method a generated ASMEventHandler wraps, for a listener that is one, else null. */
    private static Method methodOf(IEventListener listener) {
        try {
            // Any listener that is not a generated handler gets no method, and so no guards, and
            // always runs.
            if (!listener.getClass().getName().startsWith("net.minecraftforge.eventbus.ASMEventHandler")) {
                return null;
            }
            Object wrapper = handlerField.get(listener);
            Object method = pendingGet.invoke(pending, wrapper.getClass().getName());
            return method instanceof Method m ? m : null;
        } catch (Throwable t) {
            // Any reflection failure likewise leaves the listener unfiltered.
            return null;
        }
    }

    /**
     * Everything computed once for one listener array of one event type: the guards of each
     * listener and the cached selections. A new listener array means a new plan, which the identity
     * check in post notices.
     */
    private static final class Plan {

        final IEventListener[] source;
        final boolean[] marker;
        final List<ListenerGuards.Guard>[] guards;
        final Object[][] constants;
        final Class<?>[][] types;
        final ClassLoader[] loaders;
        final Map<Object, int[]> byStage = new ConcurrentHashMap<>();
        final ClassValue<Slot> byClass = new ClassValue<>() {
            @Override
            protected Slot computeValue(Class<?> type) {
                return new Slot();
            }
        };
        final Slot plain = new Slot();

        // The full index range in listener order, used whenever nothing can be filtered.
        final int[] everything;
        // Whether any listener has a guard to filter on at all.
        final boolean filterable;

        Plan(IEventListener[] source, Class<?> eventType) {
            this.source = source;
            int n = source.length;
            marker = new boolean[n];
            guards = new List[n];
            constants = new Object[n][];
            types = new Class[n][];
            loaders = new ClassLoader[n];
            List<Integer> all = new ArrayList<>();
            boolean any = false;
            StringBuilder dump = DUMP ? new StringBuilder() : null;
            for (int i = 0; i < n; i++) {
                IEventListener listener = source[i];
                // Priority markers are never filtered. They appear in the output only when the bus
                // tracks phases.
                if (listener instanceof EventPriority) {
                    marker[i] = true;
                    if (trackPhases) {
                        all.add(i);
                    }
                } else {
                    all.add(i);
                    Method method = methodOf(listener);
                    List<ListenerGuards.Guard> found = method == null ? null : ListenerGuards.analyze(method);
                    if (found == null && method != null && CoOConfig.vanillaSkipServerOnlyListenersOnClient
                            && ServerOnlyListeners.contains(method)) {
                        // A known server-only listener is withheld from client-side posts.
                        found = List.of(new ListenerGuards.Guard(ListenerGuards.CLIENT_SIDE, ListenerGuards.IS_FALSE, null, null));
                    }
                    if (found != null) {
                        guards[i] = found;
                        // method is non-null here, since found is only set when a method was
                        // resolved. Guard names resolve through the listener's own class loader.
                        loaders[i] = method.getDeclaringClass().getClassLoader();
                        constants[i] = new Object[found.size()];
                        types[i] = new Class[found.size()];
                        for (int g = 0; g < found.size(); g++) {
                            ListenerGuards.Guard guard = found.get(g);
                            // Never fail the plan over a guard: one whose constant or type will not
                            // load just never decides anything.
                            constants[i][g] = UNKNOWN;
                            try {
                                if (guard.owner() != null) {
                                    // An owner marks a static field constant to compare against.
                                    // Names arrive slash-separated and are converted to dots.
                                    Class<?> owner = Class.forName(guard.owner().replace('/', '.'), false, loaders[i]);
                                    constants[i][g] = owner.getField(guard.name()).get(null);
                                } else if (guard.name() != null) {
                                    // A name without an owner is a type for an instanceof test.
                                    types[i][g] = Class.forName(guard.name().replace('/', '.'), false, loaders[i]);
                                }
                            } catch (Throwable ignored) {
                                // Both are reset, so a half-resolved guard decides nothing.
                                constants[i][g] = UNKNOWN;
                                types[i][g] = null;
                            }
                        }
                        any = true;
                    }
                    if (dump != null) {
                        dump.append(found == null ? "  -    " : "  guard ").append(listener)
                                .append(found == null ? "" : " " + found).append('\n');
                    }
                }
            }
            // Bus order is kept. Markers are included only when phases are tracked.
            this.everything = all.stream().mapToInt(Integer::intValue).toArray();
            this.filterable = any;
            // Dumped once per event type and listener count, and appended to
            // logs/coo-guarded-events.txt. Write errors are ignored.
            if (dump != null && DUMPED.putIfAbsent(eventType.getName() + "#" + n, Boolean.TRUE) == null) {
                try {
                    Files.createDirectories(FMLPaths.GAMEDIR.get().resolve("logs"));
                    try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(
                            FMLPaths.GAMEDIR.get().resolve("logs/coo-guarded-events.txt"),
                            StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND))) {
                        out.println("== " + eventType.getName() + " " + n);
                        out.print(dump);
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        /**
         * The listeners that survive this event, in bus order. Only a listener with a guard that
         * decides against it is withheld; the result is cached per stage, or per class and key.
         */
        int[] select(Event event) {
            // With no guards at all, every post shares the same full array.
            if (!filterable) {
                return everything;
            }
            Object stage = null;
            Object phase = null;
            Object side = null;
            Class<?> entity = null;
            Class<?> level = null;
            Class<?> entityLevel = null;
            // -1 while unknown, 1 on the client, 0 on the server.
            int client = -1;
            Slot slot;
            Object keyA;
            Object keyB;
            if (event instanceof RenderLevelStageEvent stageEvent) {
                stage = stageEvent.getStage();
                int[] cached = byStage.get(stage);
                if (cached != null) {
                    return cached;
                }
                // A stage alone decides the pick, cached in byStage below.
                slot = null;
                keyA = null;
                keyB = null;
            } else if (event instanceof TickEvent tick) {
                phase = tick.phase;
                side = tick.side;
                // Player and level ticks carry their side. Render events count as client.
                client = tick.side == LogicalSide.CLIENT ? 1 : 0;
                if (tick instanceof TickEvent.PlayerTickEvent playerTick) {
                    entity = playerTick.player.getClass();
                    Level l = playerTick.player.m_9236_();
                    entityLevel = l == null ? null : l.getClass();
                    // Player ticks are cached per player class, keyed by phase and the player's
                    // level class.
                    slot = byClass.get(entity);
                    keyA = phase;
                    keyB = entityLevel;
                } else if (tick instanceof TickEvent.LevelTickEvent levelTick) {
                    level = levelTick.level.getClass();
                    // Level ticks are cached per level class, keyed by phase and side.
                    slot = byClass.get(level);
                    keyA = phase;
                    keyB = side;
                } else {
                    slot = plain;
                    keyA = phase;
                    keyB = side;
                }
            } else if (event instanceof RenderLivingEvent<?, ?> render) {
                Entity e = render.getEntity();
                entity = e.getClass();
                Level l = e.m_9236_();
                client = 1;
                entityLevel = l == null ? null : l.getClass();
                slot = byClass.get(entity);
                keyA = null;
                keyB = entityLevel;
            } else if (event instanceof LivingEvent.LivingTickEvent living) {
                Entity e = living.getEntity();
                entity = e.getClass();
                Level l = e.m_9236_();
                // The side comes from the entity's level.
                client = l != null && l.f_46443_ ? 1 : 0;
                entityLevel = l == null ? null : l.getClass();
                slot = byClass.get(entity);
                keyA = null;
                keyB = entityLevel;
            } else {
                // Any other event type is never filtered.
                return everything;
            }
            if (slot != null) {
                int[] cached = slot.find(keyA, keyB);
                if (cached != null) {
                    return cached;
                }
            }
            int[] out = new int[everything.length];
            int count = 0;
            for (int index : everything) {
                // Markers and listeners without guards are always kept.
                if (marker[index] || guards[index] == null
                        || passes(index, stage, phase, side, entity, level, entityLevel, client)) {
                    out[count++] = index;
                }
            }
            int[] picked = Arrays.copyOf(out, count);
            if (slot == null) {
                // byStage stops growing at 4096 stages. Stages past that are recomputed on every
                // post.
                if (byStage.size() < 4096) {
                    byStage.put(stage, picked);
                }
            } else {
                slot.add(keyA, keyB, picked);
            }
            return picked;
        }

        /**
         * Whether a single listener is kept. It is withheld only when one of its guards decides
         * against it; a guard whose subject or constant is unknown decides nothing.
         */
        private boolean passes(int index, Object stage, Object phase, Object side,
                               Class<?> entity, Class<?> level, Class<?> entityLevel, int client) {
            List<ListenerGuards.Guard> list = guards[index];
            for (int g = 0; g < list.size(); g++) {
                ListenerGuards.Guard guard = list.get(g);
                Object constant = constants[index][g];
                Class<?> type = types[index][g];
                // 1 keeps, 0 withholds, -1 makes no decision.
                int verdict;
                switch (guard.value()) {
                    case ListenerGuards.STAGE -> verdict = same(stage, constant, guard.test());
                    case ListenerGuards.PHASE -> verdict = same(phase, constant, guard.test());
                    case ListenerGuards.SIDE -> verdict = same(side, constant, guard.test());
                    case ListenerGuards.ENTITY -> verdict = instance(entity, type, guard.test());
                    case ListenerGuards.LEVEL -> verdict = instance(level, type, guard.test());
                    // Decided only when the event's side is known.
                    case ListenerGuards.CLIENT_SIDE -> verdict = client < 0 ? -1
                            : (client == 1) == (guard.test() == ListenerGuards.IS_TRUE) ? 1 : 0;
                    case ListenerGuards.ENTITY_LEVEL -> verdict = instance(entityLevel, type, guard.test());
                    default -> verdict = -1;
                }
                if (verdict == 0) {
                    // The first guard that decides against the listener withholds it. Undecided
                    // guards never do.
                    return false;
                }
            }
            return true;
        }

        // Kept when the identity comparison with the constant matches the guard's test.
        private static int same(Object actual, Object constant, int test) {
            // A null subject means this event does not carry it, so the guard cannot decide.
            if (actual == null || constant == UNKNOWN) {
                return -1;
            }
            boolean equal = actual == constant;
            // Test 0 keeps on identity equality, and any other test keeps on inequality. Example:
            // test 0 with a matching constant gives 1, and with a different one gives 0.
            return (test == ListenerGuards.EQUALS) == equal ? 1 : 0;
        }

        // Kept when the instanceof result matches the guard's test.
        private static int instance(Class<?> actual, Class<?> type, int test) {
            if (actual == null || type == null) {
                return -1;
            }
            // A subclass of the guard's type counts as an instance. Test 2 keeps instances, and
            // any other test keeps non-instances.
            boolean is = type.isAssignableFrom(actual);
            return (test == ListenerGuards.IS_INSTANCE) == is ? 1 : 0;
        }
    }

    private static final class Pick {
        final Object first;
        final Object second;
        final int[] picked;

        Pick(Object first, Object second, int[] picked) {
            this.first = first;
            this.second = second;
            this.picked = picked;
        }
    }

    /** The cached selections for one class, keyed by a pair of values compared by identity. */
    private static final class Slot {

        private static final Pick[] NONE = new Pick[0];

        // A short linear scan over a replaced array reads without a lock; a new pairing takes the
        // lock, and once the set reaches the limit the slot stops growing.
        private volatile Pick[] picks = NONE;

        int[] find(Object first, Object second) {
            // Published arrays are never modified, so reading a snapshot without a lock is
            // consistent.
            Pick[] current = picks;
            for (int i = 0; i < current.length; i++) {
                Pick pick = current[i];
                if (pick.first == first && pick.second == second) {
                    return pick.picked;
                }
            }
            return null;
        }

        synchronized void add(Object first, Object second, int[] picked) {
            Pick[] current = picks;
            // At most 64 pairings per class. Further ones are recomputed on each post.
            if (current.length >= 64) {
                return;
            }
            // Two threads may compute the same pairing, so it is checked again under the lock.
            for (Pick pick : current) {
                if (pick.first == first && pick.second == second) {
                    return;
                }
            }
            // Copy, then publish, so readers see either the old array or the new one.
            Pick[] grown = Arrays.copyOf(current, current.length + 1);
            grown[current.length] = new Pick(first, second, picked);
            picks = grown;
        }
    }
}
