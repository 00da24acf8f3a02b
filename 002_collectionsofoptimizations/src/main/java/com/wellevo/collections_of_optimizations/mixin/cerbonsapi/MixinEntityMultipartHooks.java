/*
 * Adds Cerbons API multipart behaviour to every Entity through two hooks: the getBoundingBox
 * result is swapped for a compound box, and setPosRaw reports the new position afterwards. Both
 * hooks read coo$multipartKind(), which works out the entity's bit set the first time it is called
 * and stores it in the field, so later calls only read the field.
 */
package com.wellevo.collections_of_optimizations.mixin.cerbonsapi;

import com.cerbon.cerbons_api.api.multipart_entities.entity.MultipartAwareEntity;
import com.cerbon.cerbons_api.api.multipart_entities.entity.MultipartEntity;
import com.cerbon.cerbons_api.api.multipart_entities.util.CompoundOrientedBox;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.wellevo.collections_of_optimizations.core.CoOMixinCanceller;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * <b>Cerbons API multipart entities.</b> Provides the multipart hooks on {@link Entity}: a
 * {@link MultipartEntity} gets its compound bounding box from {@code getBoundingBox}, and a
 * {@link MultipartAwareEntity} is notified after every {@code setPosRaw}.
 *
 * <p>Which hooks apply is decided once per entity and cached in a byte, so entities that are neither kind pay
 * only a field read. The hooks only apply while Cerbon's own multipart {@code EntityMixin} is reported active by
 * {@link CoOMixinCanceller}.
 */
@Mixin(value = Entity.class, priority = 1500, remap = false)
public abstract class MixinEntityMultipartHooks {

    /** Cached multipart-hook kind bits; {@code 0} until first access, non-zero afterwards. */
    @Unique private byte coo$multipartKind;

    /**
     * KIND_ENABLED is always set once the value has been computed, so a plain entity caches 1
     * rather than 0 and is never recomputed. An entity implementing both interfaces caches 1|2|4 =
     * 7.
     */
    @Unique private static final byte KIND_DORMANT = 0, KIND_ENABLED = 1,
            KIND_MULTIPART = 2, KIND_MULTIPART_AWARE = 4;

    /**
     * @return the cached {@link #coo$multipartKind} bits, computing them on first call.
     *
     * <p>The init is racy but idempotent: every thread computes the same value from the entity's class.
     */
    @Unique
    private byte coo$multipartKind() {
        byte kind = coo$multipartKind;
        if (kind == KIND_DORMANT) {
            kind = KIND_ENABLED;
            // If the canceller reports Cerbon's mixin inactive, the kind stays 1 and both hooks do
            // nothing for this entity. Because the value is cached, this is never checked again
            // for the same entity.
            if (CoOMixinCanceller.isActive("com.cerbon.cerbons_api.mixin.multipart_entities.EntityMixin")) {
                if (((Object) this) instanceof MultipartEntity) kind |= KIND_MULTIPART;
                if (((Object) this) instanceof MultipartAwareEntity) kind |= KIND_MULTIPART_AWARE;
            }
            coo$multipartKind = kind;
        }
        return kind;
    }

    /** Replaces the box with the compound one for multipart entities, unless it already is one. */
    @ModifyReturnValue(method = "getBoundingBox", at = @At("RETURN"))
    private AABB coo$compoundBoundingBox(AABB original) {
        // A box that is already a CompoundOrientedBox is returned as is rather than used to build
        // another compound box.
        if ((coo$multipartKind() & KIND_MULTIPART) != 0 && !(original instanceof CompoundOrientedBox))
            return ((MultipartEntity) this).getCompoundBoundingBox(original);
        return original;
    }

    /** Notifies a {@link MultipartAwareEntity} of its new position. */
    @Inject(method = "setPosRaw", at = @At("TAIL"))
    private void coo$notifyMultipartPos(double x, double y, double z, CallbackInfo ci) {
        // The hook runs at TAIL, so the position has already been written when onSetPos receives
        // it.
        if ((coo$multipartKind() & KIND_MULTIPART_AWARE) != 0)
            ((MultipartAwareEntity) this).onSetPos(x, y, z);
    }
}
