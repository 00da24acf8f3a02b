// Stand-in for FML's ModFileInfo: only the members this mod calls.
package net.neoforged.fml.loading.moddiscovery;

import net.neoforged.neoforgespi.language.IModInfo;
import java.util.List;

/** The file a mod was loaded from; here one mod per file. */
public final class ModFileInfo {
    private final IModInfo mod;

    public ModFileInfo(IModInfo mod) {
        this.mod = mod;
    }

    public List<IModInfo> getMods() {
        return List.of(mod);
    }
}
