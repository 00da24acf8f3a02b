// Stand-in for Zeta's StructureBlockReplacementHandler: only the members this mod calls.
package org.violetmoon.zeta.util.handler;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/** Replaces blocks of structures as they generate. */
public class StructureBlockReplacementHandler {
    public static Set<StructureFunction> functions = new HashSet<>();

    private static final Map<Thread, StructureHolder> structures = new WeakHashMap<>();

    public static BlockState getResultingBlockState(ServerLevelAccessor level, BlockState blockstate) {
        StructureHolder holder = getCurrentStructureHolder();
        if (holder != null && holder.currentStructure != null) {
            for (StructureFunction function : functions) {
                BlockState result = function.transformBlockstate(level, blockstate, holder);
                if (result != null) return result;
            }
        }
        return blockstate;
    }

    /** Marks the structure that generates on this thread from now on; null when it is done. */
    public static void setActiveStructure(Object structure) {
        StructureHolder holder = new StructureHolder();
        holder.currentStructure = structure;
        structures.put(Thread.currentThread(), holder);
    }

    private static StructureHolder getCurrentStructureHolder() {
        return structures.get(Thread.currentThread());
    }

    /** The structure that is generating on a thread. */
    public static class StructureHolder {
        public Object currentStructure;
    }

    /** Turns one block of a structure into another. */
    public interface StructureFunction {
        BlockState transformBlockstate(ServerLevelAccessor level, BlockState state, StructureHolder structure);
    }
}
