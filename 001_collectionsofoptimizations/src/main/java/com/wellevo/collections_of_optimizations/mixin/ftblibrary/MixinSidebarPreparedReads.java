/*
 * Serves SidebarButtonManager's reload from ReloadPrefetch. The resource-stack call records the
 * ResourceManager it was given and asks for a prepared stack. Each later readJson call reuses that
 * recorded manager to ask for prepared JSON. Whenever a lookup returns null, the original call
 * runs instead.
 */
package com.wellevo.collections_of_optimizations.mixin.ftblibrary;

import com.google.gson.JsonElement;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.core.ReloadPrefetch;

import dev.ftb.mods.ftblibrary.sidebar.SidebarButtonManager;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * SidebarButtonManager's reload reads its resource stack and parses each resource as JSON. Both reads are
 * served from ReloadPrefetch when it has a prepared result; otherwise the original calls run.
 */
@Mixin(value = SidebarButtonManager.class, remap = false)
public abstract class MixinSidebarPreparedReads {

    /**
     * Written by the stack wrapper and read by the JSON wrapper. It keeps the last manager seen
     * across reloads, and while it is still null every JSON read goes to the original.
     */
    @Unique
    private ResourceManager coo$manager;

    @WrapOperation(method = "m_6213_", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/packs/resources/ResourceManager;getResourceStack(Lnet/minecraft/resources/ResourceLocation;)Ljava/util/List;"), remap = true, require = 0)
    private List<Resource> coo$preparedStack(ResourceManager manager, ResourceLocation id, Operation<List<Resource>> original) {
        // Recorded before the lookup so the readJson calls that follow in this reload can query
        // with the same manager.
        coo$manager = manager;
        List<Resource> prepared = ReloadPrefetch.sidebarStack(manager, id);
        return prepared != null ? prepared : original.call(manager, id);
    }

    @WrapOperation(method = "m_6213_", at = @At(value = "INVOKE", target = "Ldev/ftb/mods/ftblibrary/sidebar/SidebarButtonManager;readJson(Lnet/minecraft/server/packs/resources/Resource;)Lcom/google/gson/JsonElement;"), require = 0)
    private JsonElement coo$preparedJson(SidebarButtonManager self, Resource resource, Operation<JsonElement> original) {
        // No prepared lookup is tried until a stack call has recorded a manager.
        JsonElement prepared = coo$manager == null ? null : ReloadPrefetch.sidebarJson(coo$manager, resource);
        return prepared != null ? prepared : original.call(self, resource);
    }
}
