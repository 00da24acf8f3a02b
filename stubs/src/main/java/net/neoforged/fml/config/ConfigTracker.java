// Stand-in for FML's ConfigTracker: only the members this mod calls.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.neoforged.fml.event.config.ModConfigEvent;

/** Keeps the registered configs and loads their files, writing defaults where a key is missing. */
public final class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new CopyOnWriteArrayList<>();
    private final Set<ModConfig> loaded = ConcurrentHashMap.newKeySet();

    private ConfigTracker() {}

    public void trackConfig(ModConfig config) {
        configs.add(config);
    }

    public List<ModConfig> configs() {
        return configs;
    }

    /**
     * Reads every config of this type from the folder and posts its event on its mod's bus: Loading
     * the first time, Reloading after that.
     */
    public void loadConfigs(ModConfig.Type type, Path configDir) {
        for (ModConfig config : configs) {
            if (config.getType() != type) continue;
            Path file = configDir.resolve(config.getFileName());
            try {
                Files.createDirectories(configDir);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            CommentedFileConfig data = CommentedFileConfig.builder(file).sync().build();
            data.load();
            if (!config.getSpec().isCorrect(data)) {
                config.getSpec().correct(data);
                data.save();
            }
            data.close();
            config.getSpec().acceptConfig(data);
            ModConfigEvent event = loaded.add(config) ? new ModConfigEvent.Loading(config) : new ModConfigEvent.Reloading(config);
            config.getContainer().getEventBus().post(event);
        }
    }
}
