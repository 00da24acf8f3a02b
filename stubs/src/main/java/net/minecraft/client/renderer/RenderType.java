// Stand-in for Minecraft's RenderType: only the members this mod calls.
package net.minecraft.client.renderer;

/** How a layer of geometry is drawn. */
public class RenderType {
    private static final RenderType SOLID = new RenderType("solid");

    private final String name;

    public RenderType(String name) {
        this.name = name;
    }

    public static RenderType solid() {
        return SOLID;
    }

    @Override
    public String toString() {
        return name;
    }
}
