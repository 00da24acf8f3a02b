// Stand-in for Touch'n Motion's SubLevels: only the members this mod calls.
package strm.touchnmotion.interaction;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** The world and the moving sub-levels around an area. */
public class SubLevels {
    public static final Space WORLD = new Space();

    private static Object helper;
    private static Method intersecting;
    private static Constructor<?> box;

    private static boolean ready() {
        return helper != null;
    }

    private static Object call(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Object newInstance(Constructor<?> ctor, Object... args) {
        try {
            return ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Space space(Object sublevel) {
        return new Space();
    }

    public static List<Space> around(Level level, AABB area) {
        return List.of(WORLD);
    }

    /** A space that poses are computed in. */
    public static class Space {
    }
}
