// Stand-in for ServerCore's ServerChunkCacheMixin: only the members this mod calls.
package me.wesley1808.servercore.mixin.optimizations.ticking;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import me.wesley1808.servercore.common.interfaces.chunk.IServerChunkCache;

import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Broadcasts, at the end of each chunk tick, only the chunk holders that asked for it. */
@Mixin(value = ServerChunkCache.class, remap = false)
public abstract class ServerChunkCacheMixin implements IServerChunkCache {
    @Unique
    private final ReferenceOpenHashSet<ChunkHolder> servercore$requiresBroadcast = new ReferenceOpenHashSet<>();

    @Override
    public void servercore$requiresBroadcast(ChunkHolder holder) {
        servercore$requiresBroadcast.add(holder);
    }

    @Inject(method = "tickChunks()V", at = @At("TAIL"))
    private void servercore$broadcastChanges(CallbackInfo ci) {
        for (ChunkHolder holder : servercore$requiresBroadcast) {
            LevelChunk chunk = ((ServerChunkCache) (Object) this).getChunkNow(holder.getPos().x, holder.getPos().z);
            if (chunk != null) holder.broadcastChanges(chunk);
        }
        servercore$requiresBroadcast.clear();
    }
}
