/*
 * Once the server has started, the server thread reads the monster spawn lists of every biome and
 * reflects each type's factory object out of EntityType, then hands the factories to a daemon
 * thread running at minimum priority. On that thread, Run maps each factory to the class that
 * declares it, reads that class's bytecode with ASM and collects the entity classes its factories
 * construct. It links each entity class, then walks up its superclasses and links the classes they
 * create with new. Run's linked and scanned sets are shared by these steps, so each class is
 * loaded or scanned at most once per run.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;

/**
 * Loads the entity classes, and the classes they create, for the monsters the world's biomes can spawn, on a
 * low priority background thread once the server has started.
 *
 * The entity classes are found by reading the bytecode of the classes declaring the entity factories; for each
 * entity class, every class created with {@code new} in it and its superclasses up to Mob or LivingEntity is
 * linked too.
 */
public final class ServerMobWarmup {
    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");
    /**
     * Internal name of the factory interface, matched against a host's interfaces and against the
     * return type of invokedynamic descriptors.
     */
    private static final String FACTORY = "net/minecraft/world/entity/EntityType$EntityFactory";
    /**
     * Mob and LivingEntity end the superclass walk in warmGoals.
     */
    private static final String MOB = "net/minecraft/world/entity/Mob";
    private static final String LIVING = "net/minecraft/world/entity/LivingEntity";
    // upper bound on the number of linked classes
    private static final int MAX_CLASSES = 20_000;
    /**
     * Set only by the first start event that passes the config check; any later ServerStartedEvent
     * is then ignored.
     */
    private static boolean started;

    private ServerMobWarmup() {}

    public static void register() {
        // Nothing runs unless this is called, since the only entry point is this listener.
        NeoForge.EVENT_BUS.addListener(ServerMobWarmup::onServerStarted);
    }

    private static void onServerStarted(ServerStartedEvent event) {
        if (started || !CoOConfig.vanillaServerMobWarmup) return;
        started = true;
        // read the spawn lists on the server thread before handing off
        Set<EntityType<?>> types = monsterTypes(event.getServer());
        // The set is empty when no biome lists a monster or when reading the lists failed.
        if (types.isEmpty()) return;
        Object[] factories = factoriesOf(types);
        MinecraftServer server = event.getServer();
        Thread thread = new Thread(() -> new Run(server, factories).run(), "CoO mob class warmup");
        // As a daemon thread it does not keep the JVM alive at shutdown.
        thread.setDaemon(true);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * The monster types in the spawn lists of all biomes; on failure an empty set, and the run is not attempted.
     */
    private static Set<EntityType<?>> monsterTypes(MinecraftServer server) {
        // A type listed by many biomes is stored once, in the order it is first met.
        Set<EntityType<?>> types = new LinkedHashSet<>();
        try {
            for (Biome biome : server.registryAccess().registryOrThrow(Registries.BIOME)) {
                for (MobSpawnSettings.SpawnerData data : biome.getMobSettings().getMobs(MobCategory.MONSTER).unwrap()) {
                    types.add(data.type);
                }
            }
        } catch (Throwable t) {
            LOGGER.debug("Mob class warmup could not read the biome spawn lists", t);
            // The partial set is cleared, so a failed read never starts a run.
            types.clear();
        }
        return types;
    }

    /** the factories of the registered types, read from EntityType's factory field; empty if that fails */
    private static Object[] factoriesOf(Set<EntityType<?>> types) {
        Field field = null;
        for (Field candidate : EntityType.class.getDeclaredFields()) {
            // Takes the first non-static field of type EntityFactory that getDeclaredFields
            // returns.
            if (!Modifier.isStatic(candidate.getModifiers()) && candidate.getType() == EntityType.EntityFactory.class) {
                field = candidate;
                break;
            }
        }
        // With no such field the array is empty, so Run finds no hosts and links nothing.
        if (field == null) return new Object[0];
        List<Object> out = new ArrayList<>(types.size());
        try {
            field.setAccessible(true);
            for (EntityType<?> type : types) {
                // Types the registry gives no key for are skipped.
                if (BuiltInRegistries.ENTITY_TYPE.getKey(type) == null) continue;
                Object factory = field.get(type);
                if (factory != null) out.add(factory);
            }
        } catch (Throwable t) {
            // Any reflection failure discards every factory gathered so far.
            return new Object[0];
        }
        return out.toArray();
    }

    private static final class Run {
        private final MinecraftServer server;
        private final Object[] factories;
        /**
         * The same loader both loads the classes and supplies their bytes for reading.
         */
        private final ClassLoader loader = EntityType.class.getClassLoader();
        /**
         * Holds every name passed to link, whether loading succeeded or not.
         */
        private final Set<String> linked = new HashSet<>();
        private final Set<String> scanned = new HashSet<>();
        /**
         * Counts classes whose loading threw.
         */
        private int failed;

        Run(MinecraftServer server, Object[] factories) {
            this.server = server;
            this.factories = factories;
        }

        void run() {
            long begin = System.nanoTime();
            int entities = 0;
            try {
                // the classes declaring the factories; a lambda class is traced back to its host class
                Set<String> hosts = new LinkedHashSet<>();
                for (Object factory : factories) {
                    String name = factory.getClass().getName();
                    // A lambda class name such as "a.b.Host$$Lambda..." gives the host "a/b/Host";
                    // an index of 0 is not treated as a lambda.
                    int lambda = name.indexOf("$$Lambda");
                    hosts.add((lambda > 0 ? name.substring(0, lambda) : name).replace('.', '/'));
                }
                Set<String> entityClasses = new LinkedHashSet<>();
                // Hosts share one set, so an entity class built by several factories is linked
                // once.
                for (String host : hosts) collectEntityClasses(host, entityClasses);
                for (String entity : entityClasses) {
                    // Stops as soon as server.isRunning() is false or the class bound is reached.
                    if (!server.isRunning() || linked.size() >= MAX_CLASSES) break;
                    // link also returns true for a name already in the set, so an entity class
                    // linked earlier still has its goals warmed.
                    if (link(entity)) {
                        entities++;
                        warmGoals(entity);
                    }
                }
            } catch (Throwable t) {
                // Whatever is thrown ends the run, but the summary below is still logged.
                LOGGER.debug("Mob class warmup stopped early", t);
            }
            LOGGER.info("Mob class warmup linked {} classes ({} entity classes, {} skipped) in {} ms on a background thread",
                    linked.size(), entities, failed, (System.nanoTime() - begin) / 1_000_000);
        }

        private void collectEntityClasses(String host, Set<String> out) {
            ClassNode node = read(host);
            if (node == null) return;
            // When the host implements the factory itself, its ordinary methods are scanned in the
            // second pass.
            boolean factoryClass = node.interfaces.contains(FACTORY);
            Set<String> lambdaBodies = new HashSet<>();
            for (MethodNode method : node.methods) {
                if (method.instructions == null) continue;
                for (AbstractInsnNode insn : method.instructions) {
                    // Keeps only invokedynamic calls bootstrapped by LambdaMetafactory that
                    // produce an EntityFactory; argument 1 of such a call is the implementation
                    // handle.
                    if (!(insn instanceof InvokeDynamicInsnNode indy) || indy.bsm == null || indy.bsmArgs.length < 2
                            || !"java/lang/invoke/LambdaMetafactory".equals(indy.bsm.getOwner())
                            || !FACTORY.equals(Type.getReturnType(indy.desc).getInternalName())
                            || !(indy.bsmArgs[1] instanceof Handle handle)) continue;
                    // A constructor reference such as Entity::new gives a NEWINVOKESPECIAL handle
                    // whose owner is the entity class; a lambda in the host is recorded by name
                    // and descriptor so its body can be scanned.
                    if (handle.getTag() == Opcodes.H_NEWINVOKESPECIAL) out.add(handle.getOwner());
                    else if (handle.getOwner().equals(node.name)) lambdaBodies.add(handle.getName() + handle.getDesc());
                }
            }
            // classes created in factory lambda bodies, or in the methods of a class implementing the factory
            for (MethodNode method : node.methods) {
                boolean body = lambdaBodies.contains(method.name + method.desc);
                // Constructors and static initializers of a factory class are skipped, as is any
                // method that is not a recorded lambda body.
                if (!body && (!factoryClass || method.name.equals("<init>") || method.name.equals("<clinit>"))) continue;
                for (AbstractInsnNode insn : method.instructions) {
                    if (insn instanceof TypeInsnNode type && type.getOpcode() == Opcodes.NEW && warmable(type.desc)) out.add(type.desc);
                }
            }
        }

        private void warmGoals(String entity) {
            // walk up the superclasses until Mob or LivingEntity, linking every class they create
            for (String current = entity; current != null && !current.equals(MOB) && !current.equals(LIVING) && warmable(current); ) {
                if (!server.isRunning()) return;
                ClassNode node = read(current);
                if (node == null) return;
                // A superclass shared by many entities has its methods scanned once, but the walk
                // still continues above it.
                if (scanned.add(current)) {
                    for (MethodNode method : node.methods) {
                        for (AbstractInsnNode insn : method.instructions) {
                            if (insn instanceof TypeInsnNode type && type.getOpcode() == Opcodes.NEW && warmable(type.desc)) link(type.desc);
                        }
                    }
                }
                current = node.superName;
            }
        }

        private boolean link(String internalName) {
            if (!linked.add(internalName)) return true;
            try {
                // Loading with initialize set to false runs no static initializer;
                // getDeclaredConstructors makes the JVM build the constructors' reflection data.
                Class.forName(internalName.replace('/', '.'), false, loader).getDeclaredConstructors();
                return true;
            } catch (Throwable t) {
                failed++;
                return false;
            }
        }

        private ClassNode read(String internalName) {
            try (InputStream in = loader.getResourceAsStream(internalName + ".class")) {
                // A missing resource yields null, and callers then skip that class.
                if (in == null) return null;
                ClassNode node = new ClassNode();
                // Debug info and frames are skipped because only instructions, names, interfaces
                // and the superclass are read.
                new ClassReader(in.readAllBytes()).accept(node, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                return node;
            } catch (Throwable t) {
                return null;
            }
        }
    }

    /** skips JDK, library, client and mixin classes */
    private static boolean warmable(String internalName) {
        // Prefix tests drop whole package trees such as every org/ package, while the contains
        // tests catch client and mixin packages at any depth.
        return !internalName.startsWith("java/") && !internalName.startsWith("javax/")
                && !internalName.startsWith("jdk/") && !internalName.startsWith("sun/")
                && !internalName.startsWith("org/") && !internalName.startsWith("com/google/")
                && !internalName.startsWith("net/minecraft/client/") && !internalName.startsWith("com/mojang/blaze3d/")
                && !internalName.contains("/client/") && !internalName.contains("/mixin/") && !internalName.contains("/mixins/");
    }
}
