/*
 * Tells whether fluid rendering still needs to fire the Citadel fluid render type event. When the
 * registered listeners, ignoring EventPriority markers, number at most one and any that exists
 * mentions alexsmobs, only the two checked Fluids constants need it; otherwise every fluid does.
 */
package com.wellevo.collections_of_optimizations.core;

import com.github.alexthe666.citadel.client.event.EventGetFluidRenderType;

import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.eventbus.ListenerList;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventListener;

public final class CitadelFluidRenderGate {
    private static final ListenerList LISTENERS = LionfishEventProbe.listOf(EventGetFluidRenderType.class);

    private static volatile Object seen;
    private static volatile boolean lavaOnly;

    private CitadelFluidRenderGate() {}

    public static boolean needsEvent(FluidState state) {
        return !lavaOnly() || state.m_192917_(Fluids.f_76195_) || state.m_192917_(Fluids.f_76194_);
    }

    private static boolean lavaOnly() {
        IEventListener[] listeners = LionfishEventProbe.listeners(LISTENERS);
        // No listener array means no shortcut, so every fluid fires the event.
        if (listeners == null) {
            return false;
        }
        // The result is recomputed only when the listener array instance changes, compared by
        // identity.
        if (listeners != seen) {
            int real = 0;
            boolean onlyAlexsMobs = true;
            for (IEventListener listener : listeners) {
                if (listener instanceof EventPriority) {
                    continue;
                }
                real++;
                if (!String.valueOf(listener).contains("alexsmobs")) {
                    onlyAlexsMobs = false;
                }
            }
            lavaOnly = real <= 1 && onlyAlexsMobs;
            seen = listeners;
        }
        return lavaOnly;
    }
}
