// Stand-in for Minecraft's EnumProperty: only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

/** A property whose values are an enum's constants. */
public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final Class<T> type;

    protected EnumProperty(String name, Class<T> type) {
        super(name);
        this.type = type;
    }

    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type) {
        return new EnumProperty<>(name, type);
    }
}
