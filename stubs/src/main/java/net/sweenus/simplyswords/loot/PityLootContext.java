// Stand-in for Simply Swords' PityLootContext: only the members this mod calls.
package net.sweenus.simplyswords.loot;

import java.util.ArrayDeque;

/** The pity loot rolls of the current thread. */
public class PityLootContext {
    private static final ThreadLocal<ArrayDeque<Object>> CONTEXT = ThreadLocal.withInitial(ArrayDeque::new);

    public static Object take() {
        ArrayDeque<Object> deque = CONTEXT.get();
        Object taken = deque.poll();
        if (deque.isEmpty()) CONTEXT.remove();
        return taken;
    }
}
