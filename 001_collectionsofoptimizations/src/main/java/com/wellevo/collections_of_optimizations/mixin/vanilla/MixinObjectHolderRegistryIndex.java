/*
 * Indexes object-holder handlers by the registry they read from, so a filtered apply only runs the
 * handlers that can match the filter. At the end of addHandler, each handler is stored under its
 * registry name, or in an unknown set when no name can be read; removeHandler's tail takes it out
 * of whichever set holds it. The registry name comes from a reflection reader cached per handler
 * class. When the config flag is on, the head of applyObjectHolders runs the matching indexed
 * handlers plus every unknown one, then cancels the original.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.ObjectHolderRegistry;

import org.apache.logging.log4j.LogManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ObjectHolderRegistry.class, remap = false)
public abstract class MixinObjectHolderRegistryIndex {

   @Unique
   private static final Map<ResourceLocation, Set<Consumer<Predicate<ResourceLocation>>>> COO$BY_REGISTRY = new HashMap<>();
   @Unique
   private static final Set<Consumer<Predicate<ResourceLocation>>> COO$UNKNOWN = new LinkedHashSet<>();
   @Unique
   private static final Map<Class<?>, Function<Object, ResourceLocation>> COO$READERS = new HashMap<>();
   @Unique
   private static boolean coo$logged;

   @Inject(method = "addHandler", at = @At("TAIL"), require = 0)
   private static void coo$index(Consumer<Predicate<ResourceLocation>> ref, CallbackInfo ci) {
      // A null name means the class is unknown, a field could not be read, or the field did not
      // hold an IForgeRegistry.
      ResourceLocation registry = coo$registryOf(ref);
      if (registry == null) {
         COO$UNKNOWN.add(ref);
      } else {
         COO$BY_REGISTRY.computeIfAbsent(registry, key -> new LinkedHashSet<>()).add(ref);
      }
   }

   @Inject(method = "removeHandler", at = @At("TAIL"), require = 0)
   private static void coo$unindex(Consumer<Predicate<ResourceLocation>> ref, CallbackInfoReturnable<Boolean> cir) {
      // Checks the unknown set first, then each registry set, stopping at the first set that held
      // the handler. It runs whether or not the original removal returned true.
      if (!COO$UNKNOWN.remove(ref)) {
         for (Set<Consumer<Predicate<ResourceLocation>>> holders : COO$BY_REGISTRY.values()) {
            if (holders.remove(ref)) {
               return;
            }
         }
      }
   }

   @Inject(method = "applyObjectHolders(Ljava/util/function/Predicate;)V", at = @At("HEAD"), cancellable = true, require = 0)
   private static void coo$onlyMatchingRegistries(Predicate<ResourceLocation> filter, CallbackInfo ci) {
      if (!CoOConfig.vanillaIndexedObjectHolders) {
         return;
      }
      List<Consumer<Predicate<ResourceLocation>>> holders = new ArrayList<>();
      // The index is read under the class lock, but the collected handlers run after it is
      // released.
      synchronized (ObjectHolderRegistry.class) {
         int matched = 0;
         for (Map.Entry<ResourceLocation, Set<Consumer<Predicate<ResourceLocation>>>> entry : COO$BY_REGISTRY.entrySet()) {
            if (filter.test(entry.getKey())) {
               matched++;
               holders.addAll(entry.getValue());
            }
         }
         // If every indexed registry passes, nothing can be skipped and the original method runs
         // instead; an empty index also lands here because 0 equals 0. With three registries
         // indexed and only one passing, matched is 1 and the indexed path continues.
         if (matched == COO$BY_REGISTRY.size()) {
            return;
         }
         holders.addAll(COO$UNKNOWN);
         if (!coo$logged) {
            coo$logged = true;
            int indexed = 0;
            for (Set<Consumer<Predicate<ResourceLocation>>> set : COO$BY_REGISTRY.values()) {
               indexed += set.size();
            }
            LogManager.getLogger("collections_of_optimizations").info("Object holders sorted by registry: {} in {} registries, {} refreshed every time",
                  indexed, COO$BY_REGISTRY.size(), COO$UNKNOWN.size());
         }
      }
      // Every handler runs even if an earlier one throws. Failures are gathered as suppressed
      // exceptions and thrown together once all handlers have run.
      RuntimeException aggregate = new RuntimeException("Failed to apply some object holders, see suppressed exceptions for details");
      for (Consumer<Predicate<ResourceLocation>> holder : holders) {
         try {
            holder.accept(filter);
         } catch (Exception e) {
            aggregate.addSuppressed(e);
         }
      }
      if (aggregate.getSuppressed().length > 0) {
         throw aggregate;
      }
      // Cancelling stops the original from applying the same handlers a second time.
      ci.cancel();
   }

   @Unique
   private static ResourceLocation coo$registryOf(Object ref) {
      // Any throwable while reading, including the IllegalStateException from coo$get, becomes
      // null, which files the handler as unknown.
      Function<Object, ResourceLocation> reader = COO$READERS.computeIfAbsent(ref.getClass(), MixinObjectHolderRegistryIndex::coo$readerFor);
      try {
         return reader == null ? null : reader.apply(ref);
      } catch (Throwable t) {
         return null;
      }
   }

   @Unique
   private static Function<Object, ResourceLocation> coo$readerFor(Class<?> type) {
      // Recognises three handler classes by exact or prefix name; any other class, or any
      // reflection failure, gives null.
      try {
         String name = type.getName();
         if (name.equals("net.minecraftforge.registries.ObjectHolderRef")) {
            Field field = type.getDeclaredField("registry");
            field.setAccessible(true);
            // The field holds a registry object, whose name is read through coo$nameOf.
            return ref -> coo$nameOf(coo$get(field, ref));
         }
         if (name.equals("net.minecraftforge.registries.RegistryObject$1")) {
            Field field = type.getDeclaredField("val$registryName");
            field.setAccessible(true);
            // This field already holds the registry name, so it is cast directly.
            return ref -> (ResourceLocation) coo$get(field, ref);
         }
         if (name.startsWith("net.minecraftforge.registries.RegistryObject$$Lambda")) {
            // Uses the first declared field whose type is assignable to IForgeRegistry; returns
            // null if there is none.
            for (Field field : type.getDeclaredFields()) {
               if (IForgeRegistry.class.isAssignableFrom(field.getType())) {
                  field.setAccessible(true);
                  return ref -> coo$nameOf(coo$get(field, ref));
               }
            }
            return null;
         }
         return null;
      } catch (Throwable e) {
         return null;
      }
   }

   @Unique
   private static Object coo$get(Field field, Object ref) {
      try {
         return field.get(ref);
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }

   @Unique
   private static ResourceLocation coo$nameOf(Object registry) {
      // Gives null for anything that is not an IForgeRegistry, including null.
      return registry instanceof IForgeRegistry<?> forgeRegistry ? forgeRegistry.getRegistryName() : null;
   }
}
