/*
 * Rewrites classes for the dedicated server by replacing the body of any method that mentions a
 * client package with a bare zero or null return. A method is matched through its descriptor, its
 * generic signature, or any instruction operand naming a client type, including bootstrap
 * arguments of invokedynamic. The ClassNode is changed in place, and one log line reports how many
 * methods were emptied.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.ArrayList;

import org.objectweb.asm.Handle;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.MultiANewArrayInsnNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/// Empties every client-referencing method body in a class for the dedicated server, so no
/// instruction left in the class refers to client code. Constructors and static initializers
/// are kept. Emptied methods return the zero or null value of their return type.
public final class ClientRefStripper {
    private static final Logger LOGGER = LoggerFactory.getLogger("CoO");

    /**
     * These are internal names with slashes; they also match inside descriptors such as
     * "Lnet/minecraft/client/Minecraft;".
     */
    private static final String[] CLIENT_PREFIXES = {
            "net/minecraft/client/",
            "net/neoforged/neoforge/client/",
            "com/mojang/blaze3d/",
    };

    private ClientRefStripper() {
    }

    /**
     * extraClientPrefix may be null, and then only the built-in prefixes apply.
     */
    public static void strip(ClassNode node, String extraClientPrefix) {
        int stripped = 0;
        for (MethodNode method : node.methods) {
            // An emptied constructor would lose its superclass constructor call, which the
            // verifier requires, and an emptied static initializer would skip the class's static
            // setup.
            if ("<init>".equals(method.name) || "<clinit>".equals(method.name)) continue;
            // Abstract and native methods have no instructions and are left as they are.
            if (method.instructions == null || method.instructions.size() == 0) continue;
            if (referencesClient(method, extraClientPrefix)) {
                emptyBody(method);
                stripped++;
            }
        }
        if (stripped > 0) {
            LOGGER.info("[CoO] Emptied {} client-only method(s) of {} for the dedicated server", stripped, node.name);
        }
    }

    /**
     * A match anywhere in the string counts, so an array or generic parameter of a client type
     * matches as well.
     */
    private static boolean isClient(String text, String extra) {
        if (text == null) return false;
        for (String prefix : CLIENT_PREFIXES) {
            if (text.contains(prefix)) return true;
        }
        return extra != null && text.contains(extra);
    }

    private static boolean referencesClient(MethodNode method, String extra) {
        // A method whose parameters or return type mention a client type is emptied even if its
        // body never touches one.
        if (isClient(method.desc, extra) || isClient(method.signature, extra)) return true;

        for (AbstractInsnNode insn : method.instructions) {
            if (insn instanceof MethodInsnNode m) {
                if (isClient(m.owner, extra) || isClient(m.desc, extra)) return true;
            } else if (insn instanceof FieldInsnNode f) {
                if (isClient(f.owner, extra) || isClient(f.desc, extra)) return true;
            } else if (insn instanceof TypeInsnNode t) {
                if (isClient(t.desc, extra)) return true;
            } else if (insn instanceof MultiANewArrayInsnNode a) {
                if (isClient(a.desc, extra)) return true;
            } else if (insn instanceof LdcInsnNode l) {
                // Catches class literals, such as Minecraft.class, pushed as constants.
                if (l.cst instanceof Type type && isClient(type.getDescriptor(), extra)) return true;
            } else if (insn instanceof InvokeDynamicInsnNode indy) {
                if (isClient(indy.desc, extra)) return true;
                // Lambdas and method references show up here as method handles and type arguments
                // of the bootstrap call.
                for (Object arg : indy.bsmArgs) {
                    if (arg instanceof Handle h && (isClient(h.getOwner(), extra) || isClient(h.getDesc(), extra))) {
                        return true;
                    }
                    if (arg instanceof Type t && isClient(t.getDescriptor(), extra)) return true;
                }
            }
        }
        return false;
    }

    /**
     * The new body is one return of the type's default value: a boolean method becomes ICONST_0
     * then IRETURN and returns false, while object and array returns become ACONST_NULL then
     * ARETURN.
     */
    private static void emptyBody(MethodNode method) {
        InsnList body = new InsnList();
        Type ret = Type.getReturnType(method.desc);
        switch (ret.getSort()) {
            case Type.VOID -> body.add(new InsnNode(Opcodes.RETURN));
            case Type.BOOLEAN, Type.CHAR, Type.BYTE, Type.SHORT, Type.INT -> {
                body.add(new InsnNode(Opcodes.ICONST_0));
                body.add(new InsnNode(Opcodes.IRETURN));
            }
            case Type.FLOAT -> {
                body.add(new InsnNode(Opcodes.FCONST_0));
                body.add(new InsnNode(Opcodes.FRETURN));
            }
            case Type.LONG -> {
                body.add(new InsnNode(Opcodes.LCONST_0));
                body.add(new InsnNode(Opcodes.LRETURN));
            }
            case Type.DOUBLE -> {
                body.add(new InsnNode(Opcodes.DCONST_0));
                body.add(new InsnNode(Opcodes.DRETURN));
            }
            default -> {
                body.add(new InsnNode(Opcodes.ACONST_NULL));
                body.add(new InsnNode(Opcodes.ARETURN));
            }
        }
        method.instructions = body;
        // The old handler ranges point at labels of the discarded instructions, so keeping them
        // would leave dangling ranges.
        method.tryCatchBlocks = new ArrayList<>();
        // Local variable entries also point at removed labels; maxLocals is left unchanged and
        // still covers the parameters.
        method.localVariables = null;
        method.visibleLocalVariableAnnotations = null;
        method.invisibleLocalVariableAnnotations = null;
        // Two slots fit the largest pushed value, a long or double zero.
        method.maxStack = 2;
    }
}
