/*
 * Splits oversized void methods of a class into verified private parts and replaces each original
 * body with a dispatcher that calls them in order. split picks the candidates by their estimated
 * size and hands each to trySplit. trySplit builds the instruction index, control flow and stack
 * frames (with successorsOf), then finds local liveness (with liveness) and decides which
 * positions are valid cuts. It groups instructions greedily into parts of about TARGET estimated
 * bytes and builds and verifies every part and the dispatcher. Only after all of that passes does
 * it rewrite the original method.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.IincInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.LookupSwitchInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TableSwitchInsnNode;
import org.objectweb.asm.tree.TryCatchBlockNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.objectweb.asm.tree.analysis.Analyzer;
import org.objectweb.asm.tree.analysis.BasicInterpreter;
import org.objectweb.asm.tree.analysis.BasicValue;
import org.objectweb.asm.tree.analysis.BasicVerifier;
import org.objectweb.asm.tree.analysis.Frame;

/**
 * Splits void methods whose estimated bytecode size is over the JIT limit into private synthetic
 * parts, and turns the original method into a dispatcher that calls the parts in order.
 *
 * <p>A cut is only taken where the operand stack is empty, no jump or try-catch range crosses it,
 * and no local beyond the parameters is live, because each part receives only the original
 * arguments. A part returns true when the original code returned and false when it ran off its end,
 * so the dispatcher knows whether to go on. Methods without such cuts stay whole.
 */
public final class HugeMethodSplitter {
    private HugeMethodSplitter() {}

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    /**
     * Matches the check in split: only methods whose estimate exceeds this many bytes are split,
     * and TARGET leaves 2000 bytes of room under it for estimate error and the returns added to
     * each part.
     */
    private static final int JIT_LIMIT = 8_000;
    private static final int TARGET = JIT_LIMIT - 2_000;

    /**
     * Iterates over a copy of the method list and collects the new parts in added, so
     * owner.methods is not changed while it is being walked. The parts are appended only after
     * every method has been tried.
     */
    public static void split(ClassNode owner) {
        List<MethodNode> added = new ArrayList<>();

        for (MethodNode method : new ArrayList<>(owner.methods)) {
            if ((method.access & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_NATIVE)) != 0) continue;
            // Skips constructors and static initializers, whose names start with '<'.
            if (method.name.startsWith("<"))  continue;

            // Only void methods qualify, because a part's boolean result is used to signal
            // "returned" and leaves no way to carry a return value back.
            if (Type.getReturnType(method.desc) != Type.VOID_TYPE) continue;

            int size = size(method.instructions.toArray(), 0, method.instructions.size());
            if (size <= JIT_LIMIT) continue;

            // Any failure, including a verification error thrown by trySplit, is logged and leaves
            // that method as it was.
            try {
                List<MethodNode> parts = trySplit(owner, method);
                if (parts == null) {
                    LOGGER.info("Left {}.{} ({} bytes) whole, no safe place to cut it",
                            owner.name, method.name, size);
                    continue;
                }
                added.addAll(parts);
                LOGGER.info("Cut {}.{} ({} bytes, over the JIT limit) into {} compilable parts",
                        owner.name, method.name, size, parts.size());
            } catch (Throwable t) {
                LOGGER.warn("Left {}.{} whole, splitting it failed", owner.name, method.name, t);
            }
        }

        owner.methods.addAll(added);
    }

    /**
     * Returns null when the method uses subroutines or has fewer than two parts. On success it
     * returns the new parts and has already replaced the method's body with the dispatcher.
     */
    private static List<MethodNode> trySplit(ClassNode owner, MethodNode method) throws Exception {
        AbstractInsnNode[] insns = method.instructions.toArray();
        final int n = insns.length;

        // Maps each label to its instruction index, so jump targets and try-catch bounds can be
        // compared as positions.
        Map<LabelNode, Integer> at = new HashMap<>();
        for (int i = 0; i < n; i++)
            if (insns[i] instanceof LabelNode l) at.put(l, i);

        boolean isStatic = (method.access & Opcodes.ACC_STATIC) != 0;
        Type[] args = Type.getArgumentTypes(method.desc);
        // Counts local slots taken by the receiver and arguments, with long and double taking two:
        // an instance method (JI)V gives 1 + 2 + 1 = 4.
        int paramSlots = (isStatic ? 0 : 1);
        for (Type t : args) paramSlots += t.getSize();

        // Frames give the operand stack depth before each instruction; a cut needs it to be zero.
        method.maxStack += 4;
        Frame<BasicValue>[] frames = new Analyzer<>(new BasicInterpreter()).analyze(owner.name, method);
        method.maxStack -= 4;

        // Non-fallthrough control flow; no cut may lie inside the span of any of these edges.
        List<int[]> edges = new ArrayList<>();
        // Successors of each instruction, used for liveness.
        List<int[]> successors = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // A null result means JSR or RET was found, and the whole method is refused.
            int[] s = successorsOf(insns, i, at);
            if (s == null) return null;
            successors.add(s);
            for (int t : s)
                if (t != i + 1) edges.add(new int[]{i, t});
        }
        for (TryCatchBlockNode tc : method.tryCatchBlocks) {
            int l = at.get(tc.start), e = at.get(tc.end), h = at.get(tc.handler);
            // Keep the protected range and its handler together in one part.
            edges.add(new int[]{l, h});
            edges.add(new int[]{Math.max(l, e - 1), h});
            edges.add(new int[]{l, e});

            // Every protected instruction may continue at the handler.
            for (int i = l; i < e; i++) {
                int[] old = successors.get(i);
                int[] grown = Arrays.copyOf(old, old.length + 1);
                grown[old.length] = h;
                successors.set(i, grown);
            }
        }

        // Difference array: after the running sum, a nonzero count at p means some edge spans p.
        int[] diff = new int[n + 2];
        // An edge spans positions min+1 through max. Edge {10, 40} adds 1 at diff[11] and
        // subtracts 1 at diff[41]. A cut at p starts a new part at p, so both 11 and 40 would
        // separate the jump from its target. Self-loops and empty try ranges give from > to and
        // are skipped.
        for (int[] e : edges) {
            int from = Math.min(e[0], e[1]) + 1, to = Math.max(e[0], e[1]);
            if (from <= to) { diff[from]++; diff[to + 1]--; }
        }
        BitSet[] liveIn = liveness(insns, successors);

        // Parameter slots the body overwrites: each part reloads the original arguments, so such a
        // slot must not be live at a cut.
        BitSet writtenParams = new BitSet();
        // Both stores and IINC count as writes. A parameter in slot 1 that is reassigned would be
        // reloaded with its original argument by the next part, so slot 1 must not be live where
        // that part begins.
        for (AbstractInsnNode insn : insns) {
            if (insn instanceof VarInsnNode v && v.getOpcode() >= Opcodes.ISTORE
                    && v.getOpcode() <= Opcodes.ASTORE && v.var < paramSlots)
                writtenParams.set(v.var);
            else if (insn instanceof IincInsnNode iinc && iinc.var < paramSlots)
                writtenParams.set(iinc.var);
        }

        boolean[] valid = new boolean[n];
        int spanning = 0;
        for (int p = 0; p < n; p++) {
            spanning += diff[p];
            // A cut at 0 would give an empty first part. A null frame marks unreachable code.
            // nextSetBit(paramSlots) < 0 means no slot at or above the parameters is live.
            valid[p] = p > 0 && spanning == 0
                    && frames[p] != null && frames[p].getStackSize() == 0
                    && liveIn[p].nextSetBit(paramSlots) < 0
                    && !liveIn[p].intersects(writtenParams);
        }

        // [start,end) instruction ranges. Greedy: once a part grows past the target, cut it at the
        // last valid point seen.
        int[] prefix = new int[n + 1];
        // prefix[i] is the estimated size of instructions 0..i-1, so any range's size is a
        // subtraction.
        for (int i = 0; i < n; i++) prefix[i + 1] = prefix[i] + size(insns, i, i + 1);

        List<int[]> segments = new ArrayList<>();
        int start = 0, best = -1;
        // best is the last valid cut after start. For example, suppose the only valid cuts are 100
        // and 250, and the size from start passes TARGET at i = 200. The loop cuts at 100,
        // restarts there and rescans 101..200, finding nothing. If no valid cut exists yet, the
        // part keeps growing past TARGET.
        for (int i = 0; i < n; i++) {
            if (valid[i] && i > start) best = i;
            if (prefix[i + 1] - prefix[start] <= TARGET || best <= start) continue;
            segments.add(new int[]{start, best});
            start = best;
            best = -1;
            for (int j = start + 1; j <= i; j++) if (valid[j]) best = j;
        }
        segments.add(new int[]{start, n});
        // With only one segment no cut was found, and the method is left whole.
        if (segments.size() < 2) return null;

        String partDesc = Type.getMethodDescriptor(Type.BOOLEAN_TYPE, args);
        // Parts are private and keep the original's static flag. itf is needed because a call to a
        // method of an interface must be flagged as such.
        int partAccess = Opcodes.ACC_PRIVATE | Opcodes.ACC_SYNTHETIC | (isStatic ? Opcodes.ACC_STATIC : 0);
        boolean itf = (owner.access & Opcodes.ACC_INTERFACE) != 0;

        List<MethodNode> parts = new ArrayList<>();
        InsnList dispatch = new InsnList();
        for (int p = 0; p < segments.size(); p++) {
            int from = segments.get(p)[0], to = segments.get(p)[1];
            MethodNode part = new MethodNode(partAccess, method.name + "$coo$part" + p, partDesc, null,
                    method.exceptions.toArray(new String[0]));

            Map<LabelNode, LabelNode> map = new HashMap<>();
            // Every part gets its own fresh labels, and clone(map) redirects jumps and switches to
            // them, so no LabelNode is shared with the original or between parts.
            for (LabelNode label : at.keySet()) map.put(label, new LabelNode());
            for (int i = from; i < to; i++) {
                AbstractInsnNode insn = insns[i];
                // Original frames describe the whole method and are not copied.
                if (insn instanceof FrameNode) continue;
                // Drop line numbers whose label lies outside this part.
                if (insn instanceof LineNumberNode ln && (at.get(ln.start) < from || at.get(ln.start) >= to)) continue;
                if (insn.getOpcode() == Opcodes.RETURN) {
                    // An original return becomes "return true", so the dispatcher stops after this
                    // part.
                    part.instructions.add(new InsnNode(Opcodes.ICONST_1));
                    part.instructions.add(new InsnNode(Opcodes.IRETURN));
                } else {
                    part.instructions.add(insn.clone(map));
                }
            }
            // Running off the end of the part returns false, so the dispatcher goes on to the next
            // part.
            part.instructions.add(new InsnNode(Opcodes.ICONST_0));
            part.instructions.add(new InsnNode(Opcodes.IRETURN));
            for (TryCatchBlockNode tc : method.tryCatchBlocks) {
                // A try block is copied only into the part holding its start. The spanning edges
                // guarantee that its end and handler are there too.
                int ts = at.get(tc.start);
                if (ts < from || ts >= to) continue;
                part.tryCatchBlocks.add(new TryCatchBlockNode(
                        map.get(tc.start), map.get(tc.end), map.get(tc.handler), tc.type));
            }
            part.maxStack = method.maxStack + 2;
            // The part needs at least the parameter slots, since it receives the same arguments.
            part.maxLocals = Math.max(method.maxLocals, paramSlots);

            // Verify the part; a failure aborts the split before the method is touched.
            new Analyzer<>(new BasicVerifier()).analyze(owner.name, part);
            parts.add(part);

            // Reloads the receiver and each argument from its original slot. t.getOpcode(ILOAD)
            // picks the typed load, and slot advances by two for long and double.
            int slot = 0;
            if (!isStatic) { dispatch.add(new VarInsnNode(Opcodes.ALOAD, 0)); slot = 1; }
            for (Type t : args) {
                dispatch.add(new VarInsnNode(t.getOpcode(Opcodes.ILOAD), slot));
                slot += t.getSize();
            }
            // A private instance method is called with INVOKESPECIAL.
            dispatch.add(new MethodInsnNode(isStatic ? Opcodes.INVOKESTATIC : Opcodes.INVOKESPECIAL,
                    owner.name, part.name, partDesc, itf));
            LabelNode cont = new LabelNode();
            // IFEQ jumps on false to the next call; true falls through to RETURN.
            dispatch.add(new JumpInsnNode(Opcodes.IFEQ, cont));
            dispatch.add(new InsnNode(Opcodes.RETURN));
            dispatch.add(cont);
        }
        // Reached only when the last part also ran off its end.
        dispatch.add(new InsnNode(Opcodes.RETURN));

        // Builds a separate method around the dispatch list so it can be verified before the
        // original is changed. The arguments need paramSlots stack slots, and the extra two give
        // room to spare.
        MethodNode d = new MethodNode(method.access, method.name, method.desc, method.signature,
                method.exceptions.toArray(new String[0]));
        d.instructions = dispatch;
        d.maxStack = paramSlots + 2;
        d.maxLocals = Math.max(method.maxLocals, paramSlots);
        new Analyzer<>(new BasicVerifier()).analyze(owner.name, d);

        method.instructions = dispatch;
        // The old try-catch blocks and local variable tables refer to labels that are no longer in
        // the body, so they are cleared.
        method.tryCatchBlocks = new ArrayList<>();
        method.localVariables = null;
        method.visibleLocalVariableAnnotations = null;
        method.invisibleLocalVariableAnnotations = null;
        method.maxStack = d.maxStack;
        method.maxLocals = d.maxLocals;
        return parts;
    }

    /**
     * Returns the indexes that can run after instruction i, or null for JSR and RET. A conditional
     * jump gives the next index and the target, and a switch gives its default and then each case.
     * Labels and other pseudo-instructions simply fall through, and the last instruction has none.
     */
    private static int[] successorsOf(AbstractInsnNode[] insns, int i, Map<LabelNode, Integer> at) {
        AbstractInsnNode insn = insns[i];
        int op = insn.getOpcode();
        // Subroutines are not handled; such methods stay whole.
        if (op == Opcodes.JSR || op == Opcodes.RET) return null;
        if (insn instanceof JumpInsnNode j) {
            int t = at.get(j.label);
            return op == Opcodes.GOTO ? new int[]{t} : new int[]{i + 1, t};
        }
        if (insn instanceof TableSwitchInsnNode ts) {
            int[] s = new int[ts.labels.size() + 1];
            s[0] = at.get(ts.dflt);
            for (int k = 0; k < ts.labels.size(); k++) s[k + 1] = at.get(ts.labels.get(k));
            return s;
        }
        if (insn instanceof LookupSwitchInsnNode ls) {
            int[] s = new int[ls.labels.size() + 1];
            s[0] = at.get(ls.dflt);
            for (int k = 0; k < ls.labels.size(); k++) s[k + 1] = at.get(ls.labels.get(k));
            return s;
        }
        // Returns and throws end the flow.
        if ((op >= Opcodes.IRETURN && op <= Opcodes.RETURN) || op == Opcodes.ATHROW) return new int[0];
        return (i + 1) < insns.length ? new int[]{i + 1} : new int[0];
    }

    /**
     * Backward dataflow repeated until nothing changes. in[i] holds the slots that are read at i
     * or later before any store overwrites them. A load adds its slot, a store removes it, and
     * IINC both reads and writes, so it adds. Walking from the end speeds convergence.
     */
    private static BitSet[] liveness(AbstractInsnNode[] insns, List<int[]> succ) {
        int n = insns.length;
        BitSet[] in = new BitSet[n];
        for (int i = 0; i < n; i++) in[i] = new BitSet();
        boolean changed = true;
        while (changed) {
            changed = false;
            for (int i = n - 1; i >= 0; i--) {
                BitSet out = new BitSet();
                // The s < n guard ignores any successor past the last instruction.
                for (int s : succ.get(i)) if (s < n) out.or(in[s]);
                AbstractInsnNode insn = insns[i];
                if (insn instanceof VarInsnNode v) {
                    int op = v.getOpcode();
                    if (op >= Opcodes.ISTORE && op <= Opcodes.ASTORE) out.clear(v.var);
                    else out.set(v.var);
                } else if (insn instanceof IincInsnNode iinc) {
                    out.set(iinc.var);
                }
                if (!out.equals(in[i])) {
                    in[i] = out;
                    changed = true;
                }
            }
        }
        return in;
    }

    // Conservative size estimate (bytes), close enough to ClassWriter's to cut with margin.
    private static int size(AbstractInsnNode[] insns, int from, int to) {
        int s = 0;
        for (int i = from; i < to; i++) {
            AbstractInsnNode insn = insns[i];
            int op = insn.getOpcode();
            if (op < 0) continue; // labels, frames, line numbers are not code
            // xLOAD_0..3 and xSTORE_0..3 are one byte, a slot below 256 takes an operand byte, and
            // a higher slot needs the WIDE form.
            if (insn instanceof VarInsnNode v)               s += v.var < 4 ? 1 : (v.var < 256 ? 2 : 4);
            else if (insn instanceof IntInsnNode)            s += op == Opcodes.SIPUSH ? 3 : 2;
            else if (insn instanceof IincInsnNode)           s += 3;
            else if (insn instanceof TableSwitchInsnNode t)  s += 16 + 4 * t.labels.size();
            else if (insn instanceof LookupSwitchInsnNode l) s += 12 + 8 * l.labels.size();
            else if (insn instanceof MethodInsnNode mi)      s += mi.getOpcode() == Opcodes.INVOKEINTERFACE ? 5 : 3;
            else if (insn.getType() == AbstractInsnNode.INVOKE_DYNAMIC_INSN) s += 5;
            else if (insn.getType() == AbstractInsnNode.MULTIANEWARRAY_INSN) s += 4;
            else if (insn instanceof InsnNode)               s += 1;
            else                                             s += 3;
        }
        return s;
    }
}
