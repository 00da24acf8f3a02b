// Stand-in for MixinSquared's handler selector (@MixinSquared:Handler): only the members this mod calls.
package com.bawnorton.mixinsquared.selector;

import java.util.List;

import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.selectors.ElementNode;
import org.spongepowered.asm.mixin.injection.selectors.ISelectorContext;
import org.spongepowered.asm.mixin.injection.selectors.ITargetSelector;
import org.spongepowered.asm.mixin.injection.selectors.ITargetSelectorDynamic;
import org.spongepowered.asm.mixin.injection.selectors.MatchResult;

/**
 * Selects the handler that another mod's mixin merged into the target: a method marked
 * {@code @MixinMerged} by the mixin named in the injector's {@code @TargetHandler}, whose name ends
 * with the handler's name.
 */
@ITargetSelectorDynamic.SelectorId("Handler")
public final class DynamicSelectorHandler implements ITargetSelectorDynamic {
    private static final String TARGET_HANDLER = "Lcom/bawnorton/mixinsquared/TargetHandler;";
    private static final String MIXIN_MERGED = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";

    private final String mixin;
    private final String name;

    private DynamicSelectorHandler(String mixin, String name) {
        this.mixin = mixin;
        this.name = name;
    }

    public static DynamicSelectorHandler parse(String input, ISelectorContext context) {
        String mixin = null;
        String name = null;
        if (context.getMethod() instanceof MethodNode method && method.invisibleAnnotations != null) {
            for (AnnotationNode annotation : method.invisibleAnnotations) {
                if (TARGET_HANDLER.equals(annotation.desc)) {
                    mixin = (String) value(annotation, "mixin");
                    name = (String) value(annotation, "name");
                }
            }
        }
        return new DynamicSelectorHandler(mixin, name);
    }

    private static Object value(AnnotationNode annotation, String key) {
        List<Object> values = annotation.values;
        for (int i = 0; values != null && i + 1 < values.size(); i += 2) {
            if (key.equals(values.get(i))) return values.get(i + 1);
        }
        return null;
    }

    @Override
    public <TNode> MatchResult match(ElementNode<TNode> node) {
        if (mixin == null || name == null || node.getType() != ElementNode.NodeType.METHOD) return MatchResult.NONE;
        MethodNode method = node.getMethod();
        if (!method.name.equals(name) && !method.name.endsWith("$" + name)) return MatchResult.NONE;
        if (method.visibleAnnotations == null) return MatchResult.NONE;
        for (AnnotationNode annotation : method.visibleAnnotations) {
            if (MIXIN_MERGED.equals(annotation.desc) && mixin.equals(value(annotation, "mixin"))) return MatchResult.EXACT_MATCH;
        }
        return MatchResult.NONE;
    }

    @Override
    public ITargetSelector next() {
        return null;
    }

    @Override
    public ITargetSelector configure(Configure request, String... args) {
        return this;
    }

    @Override
    public ITargetSelector validate() {
        return this;
    }

    @Override
    public ITargetSelector attach(ISelectorContext context) {
        return this;
    }

    @Override
    public int getMinMatchCount() {
        return 0;
    }

    @Override
    public int getMaxMatchCount() {
        return Integer.MAX_VALUE;
    }
}
