package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.CoOMixinPlugin;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.List;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.util.CheckClassAdapter;

/** The plugin hands the targets of the empty marker mixins to the bytecode tools. */
class AsmToolsTest {
    private static final String MIXIN = "com.wellevo.collections_of_optimizations.mixin.";

    @Test
    void hugeMethodIsSplitAndStillGivesTheSameResult() throws Exception {
        ClassNode node = hugeClass();
        int before = node.methods.size();
        new CoOMixinPlugin().postApply("coo.Huge", node, MIXIN + "goetycataclysm.MixinGcHugeMethods", null);

        assertTrue(node.methods.size() > before + 1, "cut into parts");
        byte[] split = write(node);
        assertEquals("", verify(split));
        byte[] whole = write(hugeClass());
        for (int stop : new int[]{0, 1}) {
            assertArrayEquals(run(whole, stop), run(split, stop), "early return " + stop);
        }

        ClassNode other = hugeClass();
        new CoOMixinPlugin().postApply("coo.Huge", other, MIXIN + "goetycataclysm.MixinOther", null);
        assertEquals(before, other.methods.size(), "no marker, no split");
    }

    @Test
    void clientMethodsAreStrippedOnADedicatedServerOnly() throws Exception {
        String marker = MIXIN + "eeeabsmobs.MixinEeeabsPlatformServerStrip";
        Game.launch(Dist.CLIENT, null, "eeeabsmobs");
        ClassNode kept = platformClass();
        new CoOMixinPlugin().postApply("coo.Platform", kept, marker, null);
        assertEquals(instructions(platformClass()), instructions(kept));

        Game.launch(Dist.DEDICATED_SERVER, null, "eeeabsmobs");
        ClassNode node = platformClass();
        new CoOMixinPlugin().postApply("coo.Platform", node, marker, null);
        byte[] bytes = write(node);
        assertEquals("", verify(bytes));
        Class<?> type = load(bytes);
        Object platform = type.getConstructor().newInstance();
        assertNull(type.getMethod("minecraft").invoke(platform));
        assertNull(type.getMethod("ownClient").invoke(platform));
        assertEquals(42, type.getMethod("common").invoke(platform));
    }

    /** {@code coo.Huge.run(int[])}: a void method well over 8000 bytes, with an early return. */
    private static ClassNode hugeClass() {
        ClassNode node = new ClassNode();
        node.visit(Opcodes.V21, Opcodes.ACC_PUBLIC, "coo/Huge", null, "java/lang/Object", null);
        MethodVisitor mv = node.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "run", "([I)V", null, null);
        mv.visitCode();
        for (int k = 0; k < 1200; k++) {
            // out[k % 3] = out[k % 3] * 31 + k
            mv.visitVarInsn(Opcodes.ALOAD, 0);
            mv.visitIntInsn(Opcodes.BIPUSH, k % 3);
            mv.visitInsn(Opcodes.DUP2);
            mv.visitInsn(Opcodes.IALOAD);
            mv.visitIntInsn(Opcodes.BIPUSH, 31);
            mv.visitInsn(Opcodes.IMUL);
            mv.visitIntInsn(Opcodes.SIPUSH, k);
            mv.visitInsn(Opcodes.IADD);
            mv.visitInsn(Opcodes.IASTORE);
            if (k == 700) {
                // if (out[3] != 0) return;  a local lives across the test only
                mv.visitVarInsn(Opcodes.ALOAD, 0);
                mv.visitInsn(Opcodes.ICONST_3);
                mv.visitInsn(Opcodes.IALOAD);
                mv.visitVarInsn(Opcodes.ISTORE, 1);
                Label go = new Label();
                mv.visitVarInsn(Opcodes.ILOAD, 1);
                mv.visitJumpInsn(Opcodes.IFEQ, go);
                mv.visitInsn(Opcodes.RETURN);
                mv.visitLabel(go);
            }
        }
        mv.visitInsn(Opcodes.RETURN);
        mv.visitMaxs(6, 2);
        mv.visitEnd();
        node.visitEnd();
        return node;
    }

    /** {@code coo.Platform}: one method naming Minecraft's client, one EEEAB's client, one neither. */
    private static ClassNode platformClass() {
        ClassNode node = new ClassNode();
        node.visit(Opcodes.V21, Opcodes.ACC_PUBLIC, "coo/Platform", null, "java/lang/Object", null);
        MethodVisitor init = node.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(1, 1);
        clientCall(node, "minecraft", "net/minecraft/client/Gone");
        clientCall(node, "ownClient", "com/eeeab/eeeabsmobs/client/Gone");
        MethodVisitor common = node.visitMethod(Opcodes.ACC_PUBLIC, "common", "()I", null, null);
        common.visitIntInsn(Opcodes.BIPUSH, 42);
        common.visitInsn(Opcodes.IRETURN);
        common.visitMaxs(1, 1);
        node.visitEnd();
        return node;
    }

    private static void clientCall(ClassNode node, String name, String owner) {
        MethodVisitor mv = node.visitMethod(Opcodes.ACC_PUBLIC, name, "()Ljava/lang/Object;", null, null);
        mv.visitMethodInsn(Opcodes.INVOKESTATIC, owner, "get", "()Ljava/lang/Object;", false);
        mv.visitInsn(Opcodes.ARETURN);
        mv.visitMaxs(1, 1);
    }

    private static List<Integer> instructions(ClassNode node) {
        return node.methods.stream().map(m -> m.instructions.size()).toList();
    }

    private static byte[] write(ClassNode node) {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    private static String verify(byte[] bytes) {
        StringWriter out = new StringWriter();
        CheckClassAdapter.verify(new ClassReader(bytes), AsmToolsTest.class.getClassLoader(), false, new PrintWriter(out));
        return out.toString();
    }

    private static Class<?> load(byte[] bytes) {
        return new ClassLoader(AsmToolsTest.class.getClassLoader()) {
            Class<?> define() {
                return defineClass(null, bytes, 0, bytes.length);
            }
        }.define();
    }

    private static int[] run(byte[] bytes, int stop) throws Exception {
        Method run = load(bytes).getMethod("run", int[].class);
        int[] out = {1, 2, 3, stop};
        run.invoke(null, (Object) out);
        return out;
    }
}
