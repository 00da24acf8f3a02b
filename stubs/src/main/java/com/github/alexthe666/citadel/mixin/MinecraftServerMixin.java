// Stand-in for Citadel's MinecraftServerMixin: only the members this mod calls.
package com.github.alexthe666.citadel.mixin;

import com.github.alexthe666.citadel.server.tick.ModifiableTickRateServer;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;

/** Lets Citadel set the server's tick length: a tick of {@code ms} milliseconds is a rate of 1000/ms ticks a second. */
@Mixin(value = MinecraftServer.class, remap = false)
public abstract class MinecraftServerMixin implements ModifiableTickRateServer {
    @Override
    public void setGlobalTickLengthMs(long ms) {
        ((MinecraftServer) (Object) this).tickRateManager().setTickRate(1000.0F / ms);
    }
}
