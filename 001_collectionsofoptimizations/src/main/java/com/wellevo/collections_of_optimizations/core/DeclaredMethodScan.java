/*
 * Answers whether any class from cls up to, but not including, superclass declares a method with a
 * given name and exact parameter types, returning 1, 0 or UNKNOWN. The declared methods of each
 * visited class are read by reflection once and kept per class as lists of parameter-type arrays
 * grouped by name.
 */
package com.wellevo.collections_of_optimizations.core;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Did a class between it and some superclass, declare the given method */
public final class DeclaredMethodScan {

	/** Cannot determine (reflection failure) */
	public static final int UNKNOWN = -1;

	/** Declared methods by name, per class, collected lazily. */
	private static final ClassValue<Map<String, List<Class<?>[]>>> DECLARED = new ClassValue<>() {
		@Override
		protected Map<String, List<Class<?>[]>> computeValue(Class<?> cls) {
			Map<String, List<Class<?>[]>> byName = new HashMap<>();
			for (Method m : cls.getDeclaredMethods())
				byName.computeIfAbsent(m.getName(), k -> new ArrayList<>(1)).add(m.getParameterTypes());
			return byName;
		}
	};

	public static int hasOverride(Class<?> cls, Class<?> superclass, String name, Class<?>[] params) {
		try {
			// The walk stops at superclass, at null, or once c is no longer a subtype of
			// superclass, so a cls outside superclass's hierarchy returns 0 without scanning.
			for (Class<?> c = cls; c != null && c != superclass && superclass.isAssignableFrom(c); c = c.getSuperclass()) {
				List<Class<?>[]> overloads = DECLARED.get(c).get(name);
				if (overloads != null) {
					// Arrays.equals compares parameter classes element by element, so only an
					// exact signature counts; an overload with a different parameter type does
					// not.
					for (Class<?>[] p : overloads) if (Arrays.equals(p, params)) return 1;
				}
			}
			return 0;
		} catch (Throwable t) {
			return UNKNOWN;
		}
	}

	private DeclaredMethodScan() {}
}
