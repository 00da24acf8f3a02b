package com.wellevo.collections_of_optimizations.core;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

/**
 * Reflective handle to the {@code capturedAttributes} map field added to {@link ItemStack}.
 */
public final class QuarkCapturedAttributes {
    private static final VarHandle FIELD = find();

    private QuarkCapturedAttributes() {
    }

    private static VarHandle find() {
        try {
            // Any failure, including a runtime access error when ItemStack's package is not open
            // to this lookup, leaves FIELD null and makes ensure a no-op.
            return MethodHandles.privateLookupIn(ItemStack.class, MethodHandles.lookup())
                    .findVarHandle(ItemStack.class, "capturedAttributes", Map.class);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** False when ItemStack does not expose the captured-attributes field. */
    public static boolean ready() {
        return FIELD != null;
    }

    /** Assigns an empty map when the field is still unset. */
    public static void ensure(ItemStack stack) {
        // An existing map is never replaced. Only a null field receives a new HashMap.
        if (FIELD != null && FIELD.get(stack) == null) {
            FIELD.set(stack, new HashMap<>());
        }
    }
}
