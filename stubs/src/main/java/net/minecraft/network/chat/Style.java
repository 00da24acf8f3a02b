// Stand-in for Minecraft's Style: only the members this mod calls.
package net.minecraft.network.chat;

/** Text style. */
public final class Style {
    public static final Style EMPTY = new Style(-1);

    private Style(int color) {
    }

    public Style withColor(int color) {
        return new Style(color);
    }
}
