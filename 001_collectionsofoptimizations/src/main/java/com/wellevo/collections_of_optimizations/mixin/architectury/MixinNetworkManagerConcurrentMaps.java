/*
 * Wraps Architectury's two static receiver-registration methods so that each original call runs
 * inside a synchronized block on the NetworkManagerImpl class object. The arguments are passed
 * through unchanged, and the only thing the wrappers add is mutual exclusion around registration.
 */
package com.wellevo.collections_of_optimizations.mixin.architectury;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.architectury.networking.NetworkManager;
import dev.architectury.networking.forge.NetworkManagerImpl;
import dev.architectury.networking.transformers.PacketTransformer;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Receiver registration in NetworkManagerImpl is unsynchronized. Running both
 * registration entry points under the NetworkManagerImpl class lock keeps
 * registrations from different threads from racing each other.
 */
@Mixin(value = NetworkManagerImpl.class, remap = false)
public abstract class MixinNetworkManagerConcurrentMaps {

    @WrapMethod(method = "registerS2CReceiver")
    private static void coo$lockedS2C(ResourceLocation id, List<PacketTransformer> transformers,
                                      NetworkManager.NetworkReceiver receiver,
                                      Operation<Void> original) {
        // Both wrappers lock the same class-object monitor, so an S2C registration and a C2S
        // registration also exclude each other. Java monitors are reentrant, so a registration
        // that nests another on the same thread does not block itself.
        synchronized (NetworkManagerImpl.class) {
            original.call(id, transformers, receiver);
        }
    }

    @WrapMethod(method = "registerC2SReceiver")
    private static void coo$lockedC2S(ResourceLocation id, List<PacketTransformer> transformers,
                                      NetworkManager.NetworkReceiver receiver,
                                      Operation<Void> original) {
        // This must stay the same monitor as in the S2C wrapper, or the two registration kinds
        // could interleave again.
        synchronized (NetworkManagerImpl.class) {
            original.call(id, transformers, receiver);
        }
    }
}
