// Stand-in for NeoForge's DeferredHolder: only the members this mod calls.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;

/** A registered value; the registry's binding is stood in for by the value given at construction. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final T value;

    public DeferredHolder(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public R value() {
        return value;
    }
}
