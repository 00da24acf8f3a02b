// Stand-in for EMF's ASMParser: only the members this mod calls.
package traben.entity_model_features.models.animation.math.asm;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/** Compiles an animation expression to a class and finds its static method. */
public final class ASMParser {
    private ASMParser() {}

    /** Defines the class {@code clazzName} from {@code bs} and returns a handle on its {@code method}; null on failure. */
    public static MethodHandle compileOrNull(String clazzName, byte[] bs, String method, MethodType type) {
        try {
            var loader = new ClassLoader(ASMParser.class.getClassLoader()) {
                Class<?> define() {
                    return defineClass(clazzName, bs, 0, bs.length);
                }
            };
            Class<?> defined = loader.define();
            return MethodHandles.lookup().findStatic(defined, method, type);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
