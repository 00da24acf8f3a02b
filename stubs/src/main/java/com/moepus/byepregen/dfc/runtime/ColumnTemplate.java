// Stand-in for ByePregen's ColumnTemplate: only the members this mod calls.
package com.moepus.byepregen.dfc.runtime;

/** A compiled column of density functions, bound to a world's functions before use. */
public class ColumnTemplate {
    /** Resolves the functions a template binds to. */
    public interface BindingResolver {
        Object resolve(int index);
    }

    private final boolean compiled;

    public ColumnTemplate(boolean compiled) {
        this.compiled = compiled;
    }

    public boolean available() {
        return compiled;
    }

    public CompiledColumnEvaluator bindResolved(BindingResolver bindings) {
        if (bindings.resolve(0) == null) {
            throw new IllegalStateException("Cannot bind an unwrapped density subtree containing Interpolated");
        }
        return new CompiledColumnEvaluator() {};
    }
}
