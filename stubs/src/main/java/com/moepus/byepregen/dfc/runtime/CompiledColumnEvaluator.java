// Stand-in for ByePregen's CompiledColumnEvaluator: only the members this mod calls.
package com.moepus.byepregen.dfc.runtime;

/** A column of density functions compiled to code. */
public interface CompiledColumnEvaluator {
}
