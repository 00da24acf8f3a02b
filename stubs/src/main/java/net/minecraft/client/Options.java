// Stand-in for Minecraft's Options: only the members this mod calls.
package net.minecraft.client;

/** The client's options. */
public class Options {
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);

    public OptionInstance<Integer> renderDistance() {
        return renderDistance;
    }
}
