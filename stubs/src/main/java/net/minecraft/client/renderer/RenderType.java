// Stand-in for Minecraft's RenderType: only the members this mod calls.
package net.minecraft.client.renderer;

/** A named way of drawing geometry. */
public class RenderType {
    private final String name;

    public RenderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
