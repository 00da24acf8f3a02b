// Stand-in for Minecraft's MusicManager: only the members this mod calls.
package net.minecraft.client.sounds;

import net.minecraft.sounds.Music;

/** Plays the client's background music, one piece at a time. */
public class MusicManager {
    private Music current;

    public void startPlaying(Music music) {
        current = music;
    }

    public boolean isPlayingMusic(Music music) {
        return current == music;
    }
}
