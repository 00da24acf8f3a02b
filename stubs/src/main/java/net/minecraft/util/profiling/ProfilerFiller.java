// Stand-in for Minecraft's ProfilerFiller: only the members this mod calls.
package net.minecraft.util.profiling;

/** Collects profiling sections; a reload reports into one. */
public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {
    };
}
