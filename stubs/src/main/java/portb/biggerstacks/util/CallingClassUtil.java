// Stand-in for Bigger Stacks' CallingClassUtil: only the members this mod calls.
package portb.biggerstacks.util;

/** Names the class that called into the mod. */
public class CallingClassUtil {
    public static String getCallerClassName() {
        return StackWalker.getInstance().walk(frames -> frames.skip(2).findFirst().map(StackWalker.StackFrame::getClassName).orElse("?"));
    }
}
