// Stand-in for FML's ModList: only the members this mod calls.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.neoforgespi.language.IModInfo;
import java.util.ArrayList;
import java.util.List;

/** The loaded mods and their containers, answered from the loading mod list. */
public final class ModList {
    private static ModList instance;

    private final LoadingModList source;
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    private ModList(LoadingModList source) {
        this.source = source;
        // Containers get a null event bus, unlike the loader's containers, which carry their mod
        // bus.
        for (IModInfo mod : source.getMods()) containers.put(mod.getModId(), new ModContainer(mod, null));
    }

    public static synchronized ModList get() {
        // Rebuilt whenever the loading list is replaced, unlike the real list, which is made once.
        if (instance == null || instance.source != LoadingModList.get()) instance = new ModList(LoadingModList.get());
        return instance;
    }

    public boolean isLoaded(String modId) {
        return containers.containsKey(modId);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }

    public List<IModInfo> getMods() {
        return new ArrayList<>(source.getMods());
    }
}
