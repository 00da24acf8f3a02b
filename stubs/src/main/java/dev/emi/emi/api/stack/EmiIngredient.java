// Stand-in for EMI's EmiIngredient: only the members this mod calls.
package dev.emi.emi.api.stack;

/** Something a recipe takes or makes. */
public interface EmiIngredient {
}
