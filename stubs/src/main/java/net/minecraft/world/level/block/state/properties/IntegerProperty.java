// Stand-in for Minecraft's IntegerProperty: only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

/** A whole-number property. */
public final class IntegerProperty extends Property<Integer> {
    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }
    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
    }
}
