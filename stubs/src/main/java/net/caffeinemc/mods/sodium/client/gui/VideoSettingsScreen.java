// Stand-in for Sodium's VideoSettingsScreen: only the members this mod calls.
package net.caffeinemc.mods.sodium.client.gui;

import net.minecraft.client.gui.screens.Screen;

/** Sodium's video settings screen. */
public class VideoSettingsScreen extends Screen {
    private VideoSettingsScreen(Screen prevScreen) {
    }

    public static Screen createScreen(Screen prevScreen) {
        return new VideoSettingsScreen(prevScreen);
    }
}
