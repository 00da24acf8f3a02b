package com.wellevo.collections_of_optimizations.mixin.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.api.items.ICreativeTabMember;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.EnigmaticTabMembers;

import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces EnigmaticLegacy's creative tab contents handler: only the members
 * that {@link EnigmaticTabMembers} lists for the event's tab are asked for
 * their stacks.
 */
@Mixin(targets="com.aizistral.enigmaticlegacy.EnigmaticLegacy", remap=false)
public abstract class MixinEnigmaticCreativeTabContents {

    // require=0: a rename on the EL side silently no-ops instead of failing launch.
    @Inject(method="onCreativeTabContents", at=@At("HEAD"), cancellable=true, require=0)
    private void coo$onlyThisTabsMembers(BuildCreativeModeTabContentsEvent event, CallbackInfo ci) {
        if (!CoOConfig.enigmaticlegacyGroupTabMembers) {
            return;
        }
        ci.cancel();
        for (ICreativeTabMember member : EnigmaticTabMembers.of(event.getTab())) {
            member.getCreativeTabStacks().forEach(event::accept);
        }
    }
}
