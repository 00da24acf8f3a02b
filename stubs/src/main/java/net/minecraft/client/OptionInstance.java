// Stand-in for Minecraft's OptionInstance: only the members this mod calls.
package net.minecraft.client;

/** One option's value. */
public class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
