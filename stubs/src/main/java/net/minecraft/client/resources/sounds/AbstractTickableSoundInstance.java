// Stand-in for Minecraft's AbstractTickableSoundInstance: only the members this mod calls.
package net.minecraft.client.resources.sounds;

/** A sound that updates each tick until it stops. */
public abstract class AbstractTickableSoundInstance {
    private boolean stopped;

    public boolean isStopped() {
        return stopped;
    }
}
