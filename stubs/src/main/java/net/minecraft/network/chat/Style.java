// Stand-in for Minecraft's Style: only the members this mod calls.
package net.minecraft.network.chat;

/** Text style: here only its colour (-1 for none). */
public final class Style {
    public static final Style EMPTY = new Style(-1);

    private final int color;

    private Style(int color) {
        this.color = color;
    }

    public Style withColor(int color) {
        return new Style(color);
    }
}
