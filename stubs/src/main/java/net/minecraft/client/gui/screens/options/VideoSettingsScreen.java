// Stand-in for Minecraft's VideoSettingsScreen: only the members this mod calls.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.gui.screens.Screen;

/** The video settings screen. */
public class VideoSettingsScreen extends Screen {
    public VideoSettingsScreen(Screen lastScreen) {
    }
}
