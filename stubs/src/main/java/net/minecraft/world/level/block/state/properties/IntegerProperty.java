// Stand-in for Minecraft's IntegerProperty: only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

/** A whole-number property. */
public final class IntegerProperty extends Property<Integer> {
    private IntegerProperty(String name) {
        super(name, Integer.class);
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name);
    }
}
