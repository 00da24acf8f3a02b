// Stand-in for MixinSquared's mixin config plugin, which starts MixinSquared: only the members this mod calls.
package com.bawnorton.mixinsquared;

import com.bawnorton.mixinsquared.selector.DynamicSelectorHandler;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.injection.selectors.TargetSelector;

/** Registers the {@code @MixinSquared:Handler} selector when Mixin loads MixinSquared's config. */
public final class MixinSquaredPlugin implements IMixinConfigPlugin {
    @Override
    public void onLoad(String mixinPackage) {
        // Only the handler selector is registered in this stub; MixinSquared's own plugin also
        // sets up the step that applies registered mixin cancellers.
        TargetSelector.register(DynamicSelectorHandler.class, "MixinSquared");
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
