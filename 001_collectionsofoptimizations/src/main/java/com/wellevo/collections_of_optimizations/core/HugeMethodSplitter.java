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
 * Cuts void methods (other than constructors and initializers) whose bytecode is over the
 * HotSpot compile limit into private synthetic part methods that each stay under it.
 * <p>
 * A cut is only placed where the operand stack is empty, no branch or protected range
 * crosses it and no local slot beyond the parameters is live; every part gets the
 * parameters passed in. Each part and the rewritten method are run through
 * {@link org.objectweb.asm.tree.analysis.Analyzer} with a verifier before the method is
 * changed, so a bad split leaves the method whole.
 */
public final class HugeMethodSplitter {
    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    // HotSpot does not compile methods over 8000 bytes of bytecode; parts aim well under that
    private static final int JIT_LIMIT = 8000;
    private static final int TARGET = 6000;

    private HugeMethodSplitter() {}

    /**
     * Parts are collected and added only after the loop, so the loop never visits a part method.
     */
    public static void split(ClassNode owner) {
        List<MethodNode> added = new ArrayList<>();
        for (MethodNode method : new ArrayList<>(owner.methods)) {
            if ((method.access & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_NATIVE)) != 0) continue;
            if (method.name.startsWith("<")) continue;
            // A part reports through its boolean result whether the method returned, so only void
            // methods can be split this way.
            if (Type.getReturnType(method.desc) != Type.VOID_TYPE) continue;
            // The method is skipped unless the estimated encoded size is over the limit.
            int size = size(method.instructions.toArray(), 0, method.instructions.size());
            if (size <= JIT_LIMIT) continue;
            try {
                List<MethodNode> segments = trySplit(owner, method);
                if (segments == null) {
                    LOGGER.info("Left {}.{} ({} bytes) whole, no safe place to cut it", owner.name, method.name, size);
                    continue;
                }
                added.addAll(segments);
                LOGGER.info("Cut {}.{} ({} bytes, over the JIT limit) into {} compilable parts", owner.name, method.name, size, segments.size());
            } catch (Throwable t) {
                // an un-split method just stays as it was
                LOGGER.warn("Left {}.{} whole, splitting it failed", owner.name, method.name, t);
            }
        }
        owner.methods.addAll(added);
    }

    private static List<MethodNode> trySplit(ClassNode owner, MethodNode method) throws Exception {
        AbstractInsnNode[] insns = method.instructions.toArray();
        int n = insns.length;
        Map<LabelNode, Integer> indexOf = new HashMap<>();
        for (int i = 0; i < n; i++) if (insns[i] instanceof LabelNode l) indexOf.put(l, i);
        boolean isStatic = (method.access & Opcodes.ACC_STATIC) != 0;
        Type[] args = Type.getArgumentTypes(method.desc);
        // This counts local slots taken by the receiver and the parameters. An instance method
        // (int, long, Object) takes 1 + 1 + 2 + 1 = 5.
        int paramSlots = (isStatic ? 0 : 1);
        for (Type t : args) paramSlots += t.getSize();
        // frames give the stack depth at every instruction; some extra stack room is
        // reserved for the duration of the analysis only
        method.maxStack += 4;
        Frame<BasicValue>[] frames = new Analyzer<>(new BasicInterpreter()).analyze(owner.name, method);
        // Restored right away, so the method's own maxStack is unchanged.
        method.maxStack -= 4;
        // successors of every instruction, and every non-fall-through edge
        List<int[]> edge = new ArrayList<>();
        List<int[]> succ = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            int[] s = successorsOf(insns, i, indexOf);
            if (s == null) return null; // jsr/ret subroutines are not supported
            succ.add(s);
            // A fall-through to i + 1 never spans a cut, so only the other edges are kept.
            for (int t : s) if (t != i + 1) edge.add(new int[]{i, t});
        }
        // a protected range and its handler must not end up in different parts
        for (TryCatchBlockNode tc : method.tryCatchBlocks) {
            int start = indexOf.get(tc.start), end = indexOf.get(tc.end), handler = indexOf.get(tc.handler);
            edge.add(new int[]{start, handler});
            // Math.max keeps this edge valid when the range is empty. Together these three edges
            // bar any cut between the start, the end and the handler.
            edge.add(new int[]{Math.max(start, end - 1), handler});
            edge.add(new int[]{start, end});
            // every instruction of this range may transfer to the handler, so count the
            // handler as a successor too
            for (int i = start; i < end; i++) {
                int[] copy = Arrays.copyOf(succ.get(i), succ.get(i).length + 1);
                copy[copy.length - 1] = handler;
                succ.set(i, copy);
            }
        }
        // a position p can only be a cut when no edge crosses it
        int[] diff = new int[n + 2];
        // Each edge (a, b) bars positions min+1 to max. An edge 3 to 7 bars cuts at 4 to 7, while
        // a cut at 3 puts both ends in the later part.
        for (int[] e : edge) {
            int lo = Math.min(e[0], e[1]) + 1, hi = Math.max(e[0], e[1]);
            if (lo <= hi) {
                diff[lo]++;
                diff[hi + 1]--;
            }
        }
        // backward liveness over local slots: only the parameter slots may be live at a
        // cut, since those are all a part is handed
        BitSet[] live = liveness(insns, succ);
        // a part is handed the caller's parameter values, so a slot the method stores to must not
        // be live at a cut
        BitSet written = new BitSet();
        for (AbstractInsnNode insn : insns) {
            if (insn instanceof VarInsnNode v && v.getOpcode() >= Opcodes.ISTORE && v.getOpcode() <= Opcodes.ASTORE) written.set(v.var);
            else if (insn instanceof IincInsnNode iinc) written.set(iinc.var);
        }
        boolean[] cutOk = new boolean[n];
        int crossing = 0;
        for (int p = 0; p < n; p++) {
            crossing += diff[p];
            // p > 0 keeps the first part non-empty. A null frame marks unreachable code, which is
            // never a cut.
            cutOk[p] = p > 0 && crossing == 0 && frames[p] != null && frames[p].getStackSize() == 0 && live[p].nextSetBit(paramSlots) < 0
                    && !live[p].intersects(written);
        }
        // cum[j] - cum[i] is the estimated size of instructions i to j - 1.
        int[] cum = new int[n + 1];
        for (int i = 0; i < n; i++) cum[i + 1] = cum[i] + size(insns, i, i + 1);
        List<int[]> parts = new ArrayList<>();
        int start = 0;
        int lastOk = -1;
        for (int i = 0; i < n; i++) {
            if (cutOk[i] && i > start) lastOk = i;
            // This is a greedy cut at the last usable point once a part passes TARGET. With no
            // usable point yet, the part keeps growing until one appears.
            if (cum[i + 1] - cum[start] > TARGET && lastOk > start) {
                parts.add(new int[]{start, lastOk});
                start = lastOk;
                lastOk = -1;
                // find the last cut point already passed after the new start
                for (int j = start + 1; j <= i; j++) if (cutOk[j]) lastOk = j;
            }
        }
        parts.add(new int[]{start, n});
        // A single part means no usable cut was found, and the method is left as it was.
        if (parts.size() < 2) return null;

        // Parts take the same parameters, in the same slots, as the method they come from.
        String partDesc = Type.getMethodDescriptor(Type.BOOLEAN_TYPE, args);
        int partAccess = Opcodes.ACC_PRIVATE | Opcodes.ACC_SYNTHETIC | (isStatic ? Opcodes.ACC_STATIC : 0);
        boolean itf = (owner.access & Opcodes.ACC_INTERFACE) != 0;
        List<MethodNode> segments = new ArrayList<>();
        InsnList mainBody = new InsnList();

        for (int s = 0; s < parts.size(); s++) {
            int from = parts.get(s)[0], to = parts.get(s)[1];
            String name = method.name + "$coo$part" + s;
            MethodNode seg = new MethodNode(partAccess, name, partDesc, null, method.exceptions.toArray(new String[0]));
            // every label gets a fresh copy for this part
            Map<LabelNode, LabelNode> labelCopies = new HashMap<>();
            // Fresh labels keep any label node from being shared between two instruction lists. No
            // edge crosses a cut, so every jump stays inside its part.
            for (LabelNode l : indexOf.keySet()) labelCopies.put(l, new LabelNode());
            for (int i = from; i < to; i++) {
                AbstractInsnNode insn = insns[i];
                if (insn instanceof FrameNode) continue;
                // Line numbers whose label falls outside this part are dropped.
                if (insn instanceof LineNumberNode ln && (indexOf.get(ln.start) < from || indexOf.get(ln.start) >= to)) continue;
                if (insn.getOpcode() == Opcodes.RETURN) {
                    // This turns a RETURN into a true result, which makes the rewritten method
                    // return right after the call.
                    seg.instructions.add(new InsnNode(Opcodes.ICONST_1)); // the method returned here
                    seg.instructions.add(new InsnNode(Opcodes.IRETURN));
                } else {
                    seg.instructions.add(insn.clone(labelCopies));
                }
            }
            // Running off the end of the part returns false, so the next part is called.
            seg.instructions.add(new InsnNode(Opcodes.ICONST_0));
            seg.instructions.add(new InsnNode(Opcodes.IRETURN));
            // carry the protected ranges that start in this part
            for (TryCatchBlockNode tc : method.tryCatchBlocks) {
                int start2 = indexOf.get(tc.start);
                if (start2 >= from && start2 < to)
                    seg.tryCatchBlocks.add(new TryCatchBlockNode(labelCopies.get(tc.start), labelCopies.get(tc.end), labelCopies.get(tc.handler), tc.type));
            }
            // Adds two slots for the boolean pushed before each IRETURN.
            seg.maxStack = method.maxStack + 2;
            seg.maxLocals = Math.max(method.maxLocals, paramSlots);
            // a part that does not verify throws out of this attempt and leaves the method whole
            new Analyzer<>(new BasicVerifier()).analyze(owner.name, seg);
            segments.add(seg);

            // The parameters are reloaded from their original slots before every part call.
            int load = 0;
            if (!isStatic) {
                mainBody.add(new VarInsnNode(Opcodes.ALOAD, 0));
                load = 1;
            }
            for (Type t : args) {
                mainBody.add(new VarInsnNode(t.getOpcode(Opcodes.ILOAD), load));
                load += t.getSize();
            }
            // Parts are private, so instance parts are called with INVOKESPECIAL. itf must match
            // an interface owner.
            mainBody.add(new MethodInsnNode(isStatic ? Opcodes.INVOKESTATIC : Opcodes.INVOKESPECIAL, owner.name, name, partDesc, itf));
            // false means the part ran to its end and the next part follows; true means it returned
            LabelNode cont = new LabelNode();
            // IFEQ goes on to the next part when the result is false.
            mainBody.add(new JumpInsnNode(Opcodes.IFEQ, cont));
            mainBody.add(new InsnNode(Opcodes.RETURN));
            mainBody.add(cont);
        }
        mainBody.add(new InsnNode(Opcodes.RETURN));
        // The new body is checked on a separate node first, so a verify failure leaves the method
        // untouched.
        MethodNode verified = new MethodNode(method.access, method.name, method.desc, method.signature, method.exceptions.toArray(new String[0]));
        verified.instructions = mainBody;
        // Leaves room for all parameters pushed for one call, plus two.
        verified.maxStack = paramSlots + 2;
        verified.maxLocals = Math.max(method.maxLocals, paramSlots);
        new Analyzer<>(new BasicVerifier()).analyze(owner.name, verified);

        method.instructions = mainBody;
        // Every protected range now lives in a part.
        method.tryCatchBlocks = new ArrayList<>();
        method.localVariables = null; // the old debug info refers to code that moved into the parts
        method.visibleLocalVariableAnnotations = null;
        method.invisibleLocalVariableAnnotations = null;
        method.maxStack = verified.maxStack;
        method.maxLocals = verified.maxLocals;
        return segments;
    }

    /** null for jsr/ret, which this splitter does not handle. */
    private static int[] successorsOf(AbstractInsnNode[] insns, int i, Map<LabelNode, Integer> indexOf) {
        AbstractInsnNode insn = insns[i];
        int op = insn.getOpcode();
        if (op == Opcodes.JSR || op == Opcodes.RET) return null;
        if (insn instanceof JumpInsnNode j) {
            int t = indexOf.get(j.label);
            // Conditional jumps have both the fall-through and the target as successors.
            return op == Opcodes.GOTO ? new int[]{t} : new int[]{i + 1, t};
        }
        if (insn instanceof TableSwitchInsnNode t) {
            int[] all = new int[t.labels.size() + 1];
            all[0] = indexOf.get(t.dflt);
            for (int k = 0; k < t.labels.size(); k++) all[k + 1] = indexOf.get(t.labels.get(k));
            return all;
        }
        if (insn instanceof LookupSwitchInsnNode t) {
            int[] all = new int[t.labels.size() + 1];
            all[0] = indexOf.get(t.dflt);
            for (int k = 0; k < t.labels.size(); k++) all[k + 1] = indexOf.get(t.labels.get(k));
            return all;
        }
        // IRETURN through RETURN covers every return opcode. None of these, nor ATHROW, has a
        // successor.
        if (op >= Opcodes.IRETURN && op <= Opcodes.RETURN || op == Opcodes.ATHROW) return new int[0];
        // The last instruction has no fall-through.
        return i + 1 < insns.length ? new int[]{i + 1} : new int[0];
    }

    /**
     * in[i] holds the slots live before instruction i. Stores kill a slot, while loads and iinc
     * make it live. Passes repeat backward until nothing changes.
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

    /** an estimate of the encoded size, close enough to keep parts under the limit;
     *  each part is still verified on its own. */
    private static int size(AbstractInsnNode[] insns, int from, int to) {
        int s = 0;
        for (int i = from; i < to; i++) {
            AbstractInsnNode insn = insns[i];
            int opcode = insn.getOpcode();
            // Labels, line numbers and frames have opcode -1 and take no bytes.
            if (opcode < 0) continue;
            // Slots 0 to 3 have one-byte forms, slots up to 255 take two bytes and wide forms take
            // four.
            if (insn instanceof VarInsnNode v) s += v.var < 4 ? 1 : v.var < 256 ? 2 : 4;
            else if (insn instanceof IntInsnNode) s += opcode == Opcodes.SIPUSH ? 3 : 2;
            else if (insn instanceof IincInsnNode) s += 3;
            else if (insn instanceof TableSwitchInsnNode t) s += 16 + 4 * t.labels.size();
            else if (insn instanceof LookupSwitchInsnNode t) s += 12 + 8 * t.labels.size();
            else if (insn instanceof MethodInsnNode mi) s += mi.getOpcode() == Opcodes.INVOKEINTERFACE ? 5 : 3;
            else if (insn.getType() == AbstractInsnNode.INVOKE_DYNAMIC_INSN) s += 5;
            else if (insn.getType() == AbstractInsnNode.MULTIANEWARRAY_INSN) s += 4;
            else if (insn instanceof InsnNode) s += 1;
            else s += 3;
        }
        return s;
    }
}
