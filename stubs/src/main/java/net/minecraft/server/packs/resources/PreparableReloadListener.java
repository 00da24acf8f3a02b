// Stand-in for Minecraft's PreparableReloadListener: only the members this mod calls.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

/** Takes part in a resource reload: prepares in the background, then applies on the game thread. */
public interface PreparableReloadListener {
    CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager manager, ProfilerFiller prepareProfiler,
            ProfilerFiller applyProfiler, Executor backgroundExecutor, Executor gameExecutor);

    /** Holds every listener's apply step until all of them have prepared. */
    interface PreparationBarrier {
        <T> CompletableFuture<T> wait(T prepared);
    }
}
