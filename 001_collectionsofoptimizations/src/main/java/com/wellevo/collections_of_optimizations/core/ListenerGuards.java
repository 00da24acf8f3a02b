package com.wellevo.collections_of_optimizations.core;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Reads the leading checks a forge listener makes on its event before doing any work - a leading {@code if (event.getStage() != RenderLevelStageEvent.Stage.X) return;},
 * an {@code if (!event.side.isServer()) return;}, {@code if (event.getEntity() instanceof Player)} and the like.
 *
 * <p>Only checks forming the unbroken start of the method are read, each one either returning or going on to the next. A method whose class or bytecode cannot be
 * read, or that a merged mixin may target, gives no guards.
 *
 * <p>Guards read: the chosen {@code RenderLevelStageEvent.Stage}, the {@code TickEvent} {@code phase} and {@code side}, the instance type of the event's entity or
 * level, and the client-ness of the level, the entity's level or the side.
 */
public final class ListenerGuards {

    /** {@code getStage()} compared with a constant. */
    public static final int STAGE = 0;

    /** {@code phase} compared with a constant. */
    public static final int PHASE = 1;

    /** {@code side} compared with a constant. */
    public static final int SIDE = 2;

    /** {@code getEntity()} or {@code player} instance-tested. */
    public static final int ENTITY = 3;

    /** The event's {@code level} field instance-tested. */
    public static final int LEVEL = 4;

    /** The client-ness of the level or the side. */
    public static final int CLIENT_SIDE = 5;

    /** The entity's level instance-tested. */
    public static final int ENTITY_LEVEL = 6;

    /** The handler goes on only when equal. */
    public static final int EQUALS = 0;

    /** The handler goes on only when not equal. */
    public static final int NOT_EQUALS = 1;

    /** The handler goes on only when the value is an instance. */
    public static final int IS_INSTANCE = 2;

    /** The handler goes on only when the value is not an instance. */
    public static final int NOT_INSTANCE = 3;

    /** The handler goes on only when client side. */
    public static final int IS_TRUE = 4;

    /** The handler goes on only when not client side. */
    public static final int IS_FALSE = 5;

    private static final String MIXIN_MERGED = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";
    private static final String LEVEL_DESC = "Lnet/minecraft/world/level/Level;";

    private ListenerGuards() {
    }

    /** One leading check: what is read, how it is tested, and the constant's owner and name or the tested type. */
    public record Guard(int value, int test, String owner, String name) {}

    private static final Map<Method, Optional<List<Guard>>> ANALYZED = new ConcurrentHashMap<>();

    /** The guards of a subscriber registered as {@code method}, or null when none could be read. */
    public static List<Guard> analyze(Method method) {
        // Optional is needed because computeIfAbsent records nothing for a null result. Wrapping
        // the null caches a "no guards" answer too, so each Method is read at most once.
        return ANALYZED.computeIfAbsent(method, m -> Optional.ofNullable(read(m))).orElse(null);
    }

    private static List<Guard> read(Method method) {
        try {
            Class<?> owner = method.getDeclaringClass();
            ClassLoader loader = owner.getClassLoader();
            // A class with a null loader gives no guards.
            if (loader == null)
                return null;
            String internal = owner.getName().replace('.', '/');
            byte[] bytes;
            try (InputStream in = loader.getResourceAsStream(internal + ".class")) {
                if (in == null)
                    return null;
                bytes = in.readAllBytes();
            }
            ClassNode node = new ClassNode();
            new ClassReader(bytes).accept(node, 0);
            // A class file whose own name differs from the class is not used. A method a mixin may
            // change is not read either, since the resource holds the bytes before any mixin is
            // merged.
            if (!internal.equals(node.name) || patched(owner, method.getName(), loader))
                return null;
            String desc = Type.getMethodDescriptor(method);
            // Matching on the descriptor as well as the name tells overloads apart. The event is
            // taken from slot 0 for a static method and from slot 1 otherwise, since slot 0 holds
            // this.
            for (MethodNode m : node.methods)
                if (m.name.equals(method.getName()) && m.desc.equals(desc))
                    return guards(m, Modifier.isStatic(method.getModifiers()) ? 0 : 1);
            return null;
        } catch (Throwable t) {
            return null;
        }
    }

    /** Whether a mixin merged into the class may change the listener; any failure counts as yes. */
    private static boolean patched(Class<?> owner, String listener, ClassLoader loader) {
        try {
            Set<String> mixins = new HashSet<>();
            // Every merged method carries the MixinMerged annotation, which names its mixin. The
            // annotation is matched by descriptor and read reflectively, and the set drops
            // repeats.
            for (Method m : owner.getDeclaredMethods())
                for (Annotation a : m.getDeclaredAnnotations())
                    if (Type.getDescriptor(a.annotationType()).equals(MIXIN_MERGED))
                        mixins.add((String) a.annotationType().getMethod("mixin").invoke(a));
            for (String mixin : mixins)
                if (touches(mixin, listener, loader))
                    return true;
            return false;
        } catch (Throwable t) {
            return true;
        }
    }

    /** Whether a mixin overwrites or targets the listener, or cannot be read or its target told apart from it. */
    private static boolean touches(String mixin, String listener, ClassLoader loader) throws IOException {
        byte[] bytes;
        try (InputStream in = loader.getResourceAsStream(mixin.replace('.', '/') + ".class")) {
            if (in == null)
                return true;
            bytes = in.readAllBytes();
        }
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        for (MethodNode m : node.methods) {
            List<AnnotationNode> all = new ArrayList<>();
            if (m.visibleAnnotations != null)
                all.addAll(m.visibleAnnotations);
            if (m.invisibleAnnotations != null)
                all.addAll(m.invisibleAnnotations);
            for (AnnotationNode a : all) {
                if (a.desc.equals("Lorg/spongepowered/asm/mixin/Overwrite;") && m.name.equals(listener))
                    return true;
                if (a.values == null)
                    continue;
                // ASM keeps annotation values as alternating name and value entries, so pairs are
                // read at i and i + 1.
                for (int i = 0; i + 1 < a.values.size(); i += 2) {
                    if (!"method".equals(a.values.get(i)))
                        continue;
                    Object value = a.values.get(i + 1);
                    // Both a single target and an array of targets are handled.
                    List<?> targets = value instanceof List<?> list ? list : List.of(value);
                    for (Object target : targets) {
                        if (!(target instanceof String text))
                            return true;
                        // Example: "Lpkg/Owner;onTick(Lpkg/Event;)V" is cut at '(' and after the
                        // last ';', leaving "onTick". Only the name is compared, so a same-named
                        // target on any class counts.
                        String name = text;
                        int paren = name.indexOf('(');
                        if (paren >= 0)
                            name = name.substring(0, paren);
                        int semicolon = name.lastIndexOf(';');
                        if (semicolon >= 0)
                            name = name.substring(semicolon + 1);
                        // Empty, wildcard and "/"-led targets may match any method, so they count
                        // as touching.
                        if (name.isEmpty() || name.contains("*") || name.startsWith("/") || name.equals(listener))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Walks the leading run of checks, each of which must return on one branch and go on on the other.
     *
     * <p>The recorded test is the one under which the method goes on. {@code flip} is set when the side is asked {@code isServer()} rather than
     * {@code isClient()}.
     */
    static List<Guard> guards(MethodNode m, int slot) {
        // Only void listeners are read, since an exit is recognised only as a plain RETURN.
        if (!m.desc.endsWith(")V"))
            return null;
        List<Guard> out = new ArrayList<>();
        // Maps local slots that hold a value taken from the event (entity, level or entity's
        // level) to what they hold, so that a later load of that slot can carry on the chain.
        Map<Integer, Integer> aliases = new HashMap<>();
        AbstractInsnNode at = real(m.instructions.getFirst());
        // Every check must begin by loading the event or an alias. Any other instruction ends the
        // leading run.
        while (at instanceof VarInsnNode load && load.getOpcode() == Opcodes.ALOAD) {
            AbstractInsnNode cursor = real(at.getNext());
            int value = -1;
            // A load of any slot other than the event must be a known alias. The alias already is
            // the value, so the cursor is not moved past an accessor.
            if (load.var != slot) {
                Integer aliased = aliases.get(load.var);
                if (aliased == null)
                    break;
                value = aliased;
            } else if (cursor instanceof MethodInsnNode call && call.getOpcode() == Opcodes.INVOKEVIRTUAL && call.desc.startsWith("()")) {
                if (call.name.equals("getStage") && call.desc.equals("()Lnet/minecraftforge/client/event/RenderLevelStageEvent$Stage;"))
                    value = STAGE;
                else if (call.name.equals("getEntity") && call.desc.startsWith("()Lnet/minecraft/world/entity/"))
                    value = ENTITY;
            } else if (cursor instanceof FieldInsnNode field && field.getOpcode() == Opcodes.GETFIELD) {
                if (field.name.equals("phase") && field.desc.equals("Lnet/minecraftforge/event/TickEvent$Phase;"))
                    value = PHASE;
                else if (field.name.equals("side") && field.desc.equals("Lnet/minecraftforge/fml/LogicalSide;"))
                    value = SIDE;
                else if (field.name.equals("player") && field.desc.equals("Lnet/minecraft/world/entity/player/Player;"))
                    value = ENTITY;
                else if (field.name.equals("level") && field.desc.equals("Lnet/minecraft/world/level/Level;"))
                    value = LEVEL;
            }
            if (value < 0)
                break;
            if (load.var == slot)
                cursor = real(cursor.getNext());
            // Either accessor name is accepted for the entity's level.
            if (value == ENTITY && cursor instanceof MethodInsnNode call && call.getOpcode() == Opcodes.INVOKEVIRTUAL && call.desc.equals("()" + LEVEL_DESC)
                    && (call.name.equals("m_9236_") || call.name.equals("level"))) {
                value = ENTITY_LEVEL;
                cursor = real(cursor.getNext());
            }
            boolean flip = false;
            /* The client-ness of a level is read either through its field or through its method. */
            if (value == LEVEL || value == ENTITY_LEVEL) {
                if (cursor instanceof FieldInsnNode field && field.getOpcode() == Opcodes.GETFIELD && field.desc.equals("Z")
                        && (field.name.equals("f_46443_") || field.name.equals("isClientSide"))) {
                    value = CLIENT_SIDE;
                    cursor = real(cursor.getNext());
                } else if (cursor instanceof MethodInsnNode call && call.getOpcode() == Opcodes.INVOKEVIRTUAL && call.desc.equals("()Z")
                        && (call.name.equals("m_5776_") || call.name.equals("isClientSide"))) {
                    value = CLIENT_SIDE;
                    cursor = real(cursor.getNext());
                }
            } else if (value == SIDE && cursor instanceof MethodInsnNode call && call.getOpcode() == Opcodes.INVOKEVIRTUAL
                    && call.owner.equals("net/minecraftforge/fml/LogicalSide") && call.desc.equals("()Z")) {
                if (call.name.equals("isClient")) {
                    value = CLIENT_SIDE;
                } else if (call.name.equals("isServer")) {
                    value = CLIENT_SIDE;
                    flip = true;
                } else {
                    break;
                }
                cursor = real(cursor.getNext());
            }
            // A store into a local that is not at once reloaded for an instanceof only records an
            // alias, and the next check starts after it. A store followed by that reload and
            // instanceof is part of this check and is handled further down.
            if ((value == ENTITY || value == LEVEL || value == ENTITY_LEVEL) && cursor instanceof VarInsnNode store && store.getOpcode() == Opcodes.ASTORE && store.var != slot) {
                AbstractInsnNode after = real(store.getNext());
                boolean pattern = after instanceof VarInsnNode reload && reload.getOpcode() == Opcodes.ALOAD && reload.var == store.var
                        && real(reload.getNext()) instanceof TypeInsnNode check && check.getOpcode() == Opcodes.INSTANCEOF;
                if (!pattern) {
                    aliases.put(store.var, value);
                    at = after;
                    continue;
                }
            }
            String owner = null;
            String name = null;
            JumpInsnNode jump;
            boolean pass;
            if (value == STAGE || value == PHASE || value == SIDE) {
                if (!(cursor instanceof FieldInsnNode constant) || constant.getOpcode() != Opcodes.GETSTATIC)
                    break;
                owner = constant.owner;
                name = constant.name;
                cursor = real(cursor.getNext());
                if (!(cursor instanceof JumpInsnNode j) || j.getOpcode() != Opcodes.IF_ACMPEQ && j.getOpcode() != Opcodes.IF_ACMPNE)
                    break;
                jump = j;
                // IF_ACMPEQ jumps when the value is the constant, so pass means the jump is taken
                // on equality.
                pass = j.getOpcode() == Opcodes.IF_ACMPEQ;
            } else if (value == ENTITY || value == LEVEL || value == ENTITY_LEVEL) {
                if (cursor instanceof VarInsnNode store && store.getOpcode() == Opcodes.ASTORE) {
                    AbstractInsnNode reload = real(store.getNext());
                    if (!(reload instanceof VarInsnNode r) || r.getOpcode() != Opcodes.ALOAD || r.var != store.var)
                        break;
                    cursor = real(reload.getNext());
                }
                if (!(cursor instanceof TypeInsnNode type) || type.getOpcode() != Opcodes.INSTANCEOF)
                    break;
                name = type.desc;
                cursor = real(cursor.getNext());
                if (!(cursor instanceof JumpInsnNode j) || j.getOpcode() != Opcodes.IFEQ && j.getOpcode() != Opcodes.IFNE)
                    break;
                jump = j;
                // IFNE after INSTANCEOF jumps when the value is an instance.
                pass = j.getOpcode() == Opcodes.IFNE;
            } else {
                if (!(cursor instanceof JumpInsnNode j) || j.getOpcode() != Opcodes.IFEQ && j.getOpcode() != Opcodes.IFNE)
                    break;
                jump = j;
                pass = j.getOpcode() == Opcodes.IFNE;
            }
            AbstractInsnNode taken = jump.label;
            AbstractInsnNode fall = jump.getNext();
            boolean jumpTrue;
            AbstractInsnNode next;
            // One branch must reach a plain return, and the next check is sought on the other. If
            // the fall-through returns, the jump target is the path onward. If neither branch
            // returns, the leading run ends here.
            if (returns(fall)) {
                jumpTrue = true;
                next = taken;
            } else if (returns(taken)) {
                jumpTrue = false;
                next = fall;
            } else {
                break;
            }
            // Worked example: an IF_ACMPEQ whose fall-through returns gives jumpTrue true and pass
            // true, so the method goes on only when equal, which is EQUALS. If the IF_ACMPEQ jumps
            // to the return instead, jumpTrue is false and the test is NOT_EQUALS.
            boolean conditionTrueContinues = jumpTrue == pass;
            int test;
            if (value == STAGE || value == PHASE || value == SIDE)
                test = conditionTrueContinues ? EQUALS : NOT_EQUALS;
            else if (value == ENTITY || value == LEVEL || value == ENTITY_LEVEL)
                test = conditionTrueContinues ? IS_INSTANCE : NOT_INSTANCE;
            else
                test = conditionTrueContinues != flip ? IS_TRUE : IS_FALSE;
            out.add(new Guard(value, test, owner, name));
            at = real(next);
        }
        // An empty run gives null, the same as an unreadable method, so callers cannot tell the
        // two apart.
        return out.isEmpty() ? null : out;
    }

    private static boolean returns(AbstractInsnNode from) {
        AbstractInsnNode insn = real(from);
        // At most eight GOTOs are followed, so a loop of jumps cannot spin forever. A longer chain
        // counts as not returning.
        for (int hops = 0; insn != null && hops < 8; hops++) {
            if (insn.getOpcode() == Opcodes.RETURN)
                return true;
            if (insn.getOpcode() != Opcodes.GOTO)
                return false;
            insn = real(((JumpInsnNode) insn).label);
        }
        return false;
    }

    private static AbstractInsnNode real(AbstractInsnNode insn) {
        // Labels, line numbers and frames report opcode -1 and are skipped, so patterns match only
        // real instructions.
        while (insn != null && (insn.getOpcode() < 0 || insn instanceof LabelNode))
            insn = insn.getNext();
        return insn;
    }
}
