// Stand-in for the game launcher's Mixin part: an agent that boots Mixin and hands it the app loader's classes.
package net.neoforged.fml.loading.mixin;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Start the JVM with {@code -javaagent:stubs.jar}; the host calls {@link #begin()} once its game state is set up
 * (dist, loaded mods), and from then on Mixin transforms every class the application loader defines.
 */
public final class MixinAgent {
    private static final String[] PASSED_THROUGH = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/", "org/junit/",
        "org/opentest4j/", "org/apiguardian/", "org/apache/maven/", "org/slf4j/", "org/apache/logging/", "com/google/",
        "com/electronwill/", "net/jodah/", "com/llamalad7/mixinextras/", "net/neoforged/fml/", "net/neoforged/bus/"
    };

    private static volatile boolean loaded;
    private static volatile boolean open;
    private static AgentMixinService service;
    private static IMixinTransformer transformer;
    private static Instrumentation instrumentation;
    private static final Set<String> generated = ConcurrentHashMap.newKeySet();

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws IOException {
        loaded = true;
        instrumentation = inst;
        // Name the service outright: Mixin's own jar registers LaunchWrapper and ModLauncher services whose
        // missing classes make ServiceLoader's hasNext() throw before Mixin can skip them.
        System.setProperty("mixin.bootstrapService", AgentServiceBootstrap.class.getName());
        System.setProperty("mixin.service", AgentMixinService.class.getName());
        MixinBootstrap.init();
        service = (AgentMixinService) MixinService.getService();
        transformer = service.transformer();
        bootMixinExtras();
        for (String config : modMixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                    byte[] bytes) {
                return MixinAgent.transform(loader, name, redefined, bytes);
            }
        });
    }

    /**
     * Moves Mixin to its DEFAULT phase, lets it choose and prepare its configs (their plugins' onLoad, getMixins and
     * shouldApplyMixin run here) and opens the gate. Does nothing without the agent or when already open.
     */
    public static synchronized void begin() {
        if (!loaded || open) {
            return;
        }
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, Phase.INIT);
            gotoPhase.invoke(null, Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot move Mixin to its DEFAULT phase", e);
        }
        open = true;
        // Mixin would otherwise prepare inside the next class load, and a plugin that needs that very class
        // would define it twice (LinkageError); asking about any class makes it prepare now.
        transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), MixinAgent.class.getName());
    }

    static boolean isLoaded() {
        return loaded;
    }

    static boolean isOpen() {
        return open;
    }

    private static byte[] transform(ClassLoader loader, String name, Class<?> redefined, byte[] bytes) {
        if (name == null || redefined != null || loader != ClassLoader.getSystemClassLoader()) {
            return null;
        }
        String className = name.replace('/', '.');
        try {
            if (!open || passedThrough(name)) {
                return null;
            }
            byte[] result = transformer.transformClassBytes(className, className, bytes);
            if (result == bytes) {
                return null;
            }
            // Only a class a mixin changed can name the classes Mixin generates for it.
            addGeneratedClasses(result);
            return result;
        } catch (Throwable t) {
            // The JVM ignores a transformer's exceptions (and empty results); fail the class load with a
            // ClassFormatError instead, as the launcher would fail it.
            System.err.println("[MixinAgent] Mixin failed to transform " + className);
            t.printStackTrace();
            return new byte[] {(byte) 0xCA, (byte) 0xFE};
        } finally {
            service.classLoaded(className);
        }
    }

    /**
     * Mixin makes some classes itself (a mixin's anonymous classes, renamed under their target); the launcher serves
     * them when they are loaded. Here each one the class names is made at once and put on the app loader's path.
     */
    private static void addGeneratedClasses(byte[] bytes) throws IOException {
        ClassReader reader = new ClassReader(bytes);
        char[] buffer = new char[reader.getMaxStringLength()];
        for (int i = 1; i < reader.getItemCount(); i++) {
            int offset = reader.getItem(i);
            if (offset == 0 || reader.readByte(offset - 1) != 7) {
                continue;
            }
            String name = reader.readUTF8(offset, buffer);
            if (passedThrough(name) || generated.contains(name)) {
                continue;
            }
            byte[] made = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name.replace('/', '.'));
            if (made == null) {
                continue;
            }
            generated.add(name);
            Path jar = Files.createTempFile("mixin-generated", ".jar");
            jar.toFile().deleteOnExit();
            try (OutputStream out = Files.newOutputStream(jar); JarOutputStream entries = new JarOutputStream(out)) {
                entries.putNextEntry(new ZipEntry(name + ".class"));
                entries.write(made);
            }
            instrumentation.appendToSystemClassLoaderSearch(new JarFile(jar.toFile()));
            addGeneratedClasses(made);
        }
    }

    private static boolean passedThrough(String name) {
        for (String prefix : PASSED_THROUGH) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The {@code config} of each {@code [[mixins]]} table in the class path's {@code META-INF/neoforge.mods.toml}. */
    private static List<String> modMixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        TomlParser parser = new TomlParser();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                List<? extends UnmodifiableConfig> mixins = parser.parse(reader).getOrElse("mixins", List.of());
                for (UnmodifiableConfig mixin : mixins) {
                    String config = mixin.get("config");
                    if (config != null) {
                        configs.add(config);
                    }
                }
            }
        }
        return configs;
    }

    /** NeoForge ships MixinExtras and starts it with Mixin; do the same when it is on the class path. */
    private static void bootMixinExtras() {
        try {
            Class.forName("com.llamalad7.mixinextras.MixinExtrasBootstrap").getMethod("init").invoke(null);
        } catch (ClassNotFoundException e) {
            // not on the class path
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot start MixinExtras", e);
        }
    }
}
