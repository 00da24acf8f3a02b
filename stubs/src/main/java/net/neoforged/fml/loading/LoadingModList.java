// Stand-in for FML's LoadingModList: only the members this mod calls.
package net.neoforged.fml.loading;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.loading.moddiscovery.ModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;

/** The mods found by the loader, known before any mod class is loaded. */
public final class LoadingModList {
    private static volatile LoadingModList instance = new LoadingModList(List.of());

    private final Map<String, ModFileInfo> files = new LinkedHashMap<>();
    private final List<IModInfo> mods;

    private LoadingModList(List<IModInfo> mods) {
        this.mods = List.copyOf(mods);
        for (IModInfo mod : mods) files.put(mod.getModId(), new ModFileInfo(mod));
    }

    /** Replaces the list with these mods; the host calls this when it launches. */
    public static LoadingModList of(List<IModInfo> mods) {
        instance = new LoadingModList(mods);
        return instance;
    }

    public static LoadingModList get() {
        return instance;
    }

    public List<IModInfo> getMods() {
        return mods;
    }

    public ModFileInfo getModFileById(String modId) {
        return files.get(modId);
    }
}
