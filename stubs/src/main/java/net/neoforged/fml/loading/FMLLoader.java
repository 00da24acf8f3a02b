// Stand-in for FML's FMLLoader: only the members this mod calls.
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.mixin.MixinAgent;
import net.neoforged.fml.loading.moddiscovery.ModInfo;
import net.neoforged.neoforgespi.language.IModInfo;

/** The launch: dist, game folder and mods are fixed, then Mixin may start transforming. */
public final class FMLLoader {
    private FMLLoader() {}

    /** Launches with these mods, each given as {@code id} or {@code id@version}. */
    public static void launch(Dist dist, Path gameDir, List<String> mods) {
        FMLEnvironment.dist = dist;
        FMLPaths.loadAbsolutePaths(gameDir);
        List<IModInfo> infos = new ArrayList<>();
        for (String mod : mods) {
            int at = mod.indexOf('@');
            infos.add(at < 0 ? new ModInfo(mod, "0.0.0") : new ModInfo(mod.substring(0, at), mod.substring(at + 1)));
        }
        LoadingModList.of(infos);
        MixinAgent.begin();
    }
}
