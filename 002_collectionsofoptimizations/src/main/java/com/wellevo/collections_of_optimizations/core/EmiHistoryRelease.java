/*
 * On client logout, when the config flag is set, empties EMI's static history and drops the screen
 * manager's reference to the last tooltip stack, so neither is carried past the session.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import dev.emi.emi.runtime.EmiHistory;
import dev.emi.emi.screen.EmiScreenManager;

import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

/* clears EMI's static history and the last tooltip stack held by EmiScreenManager on logout */
public final class EmiHistoryRelease {
    private EmiHistoryRelease() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(EmiHistoryRelease::onLoggingOut);
    }

    private static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // The flag is read on each logout, so changing it needs no re-registration.
        if (!CoOConfig.emiReleaseHistoryOnLeave) {
            return;
        }
        try {
            EmiHistory.clear();
            EmiScreenManager.lastStackTooltipRendered = null;
        } catch (Throwable ignored) {
            // any failure from EMI here is ignored
        }
    }
}
