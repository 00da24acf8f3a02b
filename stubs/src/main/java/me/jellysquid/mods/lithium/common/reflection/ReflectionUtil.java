// Stand-in for Radium's ReflectionUtil: only the members this mod calls.
package me.jellysquid.mods.lithium.common.reflection;

/** Reflection helpers. */
public class ReflectionUtil {
    /**
     * This stub ignores fallbackResult; Lithium returns it when looking up a class's methods
     * throws NoClassDefFoundError, where this stub lets the error through.
     */
    public static boolean hasMethodOverride(Class<?> clazz, Class<?> superclass, boolean fallbackResult, String methodName, Class<?>... methodArgs) {
        while (clazz != null && clazz != superclass && superclass.isAssignableFrom(clazz)) {
            try {
                clazz.getDeclaredMethod(methodName, methodArgs);
                return true;
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return false;
    }
}
