/*
 * Narrows the list of packs that Forge's DelegatingPackResources searches for a resource, using
 * DelegatingPackIndex objects kept per key and split between client resources and every other pack
 * type. The wrapped getCandidatePacks call still produces the full list. The index is rebuilt when
 * it is missing or reports itself stale for that list, and its candidates are returned instead.
 * When the coo.delegatingIndexCheck system property is true, each narrowed lookup is compared with
 * the full list, and mismatches are logged along with running totals.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.DelegatingPackIndex;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraftforge.resource.DelegatingPackResources;

import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = DelegatingPackResources.class, remap = false)
public abstract class MixinDelegatingPackResourcesIndex {

    /**
     * Read once at class load; Boolean.getBoolean is true only when the property equals true,
     * ignoring case.
     */
    @Unique
    private static final boolean COO$CHECK = Boolean.getBoolean("coo.delegatingIndexCheck");

    /**
     * Shared by all instances: the total number of lookups compared.
     */
    @Unique
    private static final AtomicLong COO$CHECKED = new AtomicLong();

    /**
     * Shared count of compared lookups where the narrowed list resolved to a different pack than
     * the full list.
     */
    @Unique
    private static final AtomicLong COO$MISMATCHES = new AtomicLong();

    /**
     * Indexes for client resources, keyed by the string from location.m_135827_. ConcurrentHashMap
     * keeps concurrent access from corrupting the map, though two threads can each build and put
     * an index for the same key, with the later put kept.
     */
    @Unique
    private final ConcurrentHashMap<String, DelegatingPackIndex> coo$assetIndexes = new ConcurrentHashMap<>();

    @Unique
    private final ConcurrentHashMap<String, DelegatingPackIndex> coo$dataIndexes = new ConcurrentHashMap<>();

    // require = 0: if getCandidatePacks disappears, the unindexed scan runs.
    @WrapOperation(method = "m_214146_", require = 0, at = @At(value = "INVOKE", target = "Lnet/minecraftforge/resource/DelegatingPackResources;getCandidatePacks(Lnet/minecraft/server/packs/PackType;Lnet/minecraft/resources/ResourceLocation;)Ljava/util/List;"))
    private List<PackResources> coo$indexedCandidates(DelegatingPackResources self, PackType type, ResourceLocation location, Operation<List<PackResources>> original) {
        List<PackResources> packs = original.call(self, type, location);
        // Lists of fewer than four packs, or either config switch being off, are returned
        // untouched.
        if (!CoOConfig.vanillaIndexDelegatingPacks || !CoOConfig.vanillaIndexModFiles || packs.size() < 4) {
            return packs;
        }
        ConcurrentHashMap<String, DelegatingPackIndex> indexes = type == PackType.CLIENT_RESOURCES ? this.coo$assetIndexes : this.coo$dataIndexes;
        String key = location.m_135827_();
        DelegatingPackIndex index = indexes.get(key);
        // A missing index, or one whose stale check fails against the current pack list, is
        // rebuilt from that list and replaces the old entry.
        if (index == null || index.stale(packs)) {
            index = DelegatingPackIndex.build(type.m_10305_(), key, packs);
            indexes.put(key, index);
        }
        List<PackResources> picked = index.candidates(location);
        // The identity test skips checking when the index handed back the same list it was given.
        if (COO$CHECK && picked != packs) {
            coo$check(packs, picked, type, location);
        }
        return picked;
    }

    @Unique
    private static void coo$check(List<PackResources> packs, List<PackResources> picked, PackType type, ResourceLocation location) {
        PackResources expected = null;
        for (PackResources pack : packs) {
            if (pack.m_214146_(type, location) != null) {
                expected = pack;
                break;
            }
        }
        PackResources got = null;
        for (PackResources pack : picked) {
            if (pack.m_214146_(type, location) != null) {
                got = pack;
                break;
            }
        }
        long checked = COO$CHECKED.incrementAndGet();
        if (expected != got) {
            LoggerFactory.getLogger("collections_of_optimizations").warn("Delegating (such a cool word) pack index mismatch for {} {}: expected {}, got {}", type, location, expected == null ? "none" : expected.m_5542_(), got == null ? "none" : got.m_5542_());
            COO$MISMATCHES.incrementAndGet();
        }
        // 0x3FFF masks the low 14 bits, so a summary line is logged every 16384 compared lookups.
        if ((checked & 0x3FFF) == 0L) {
            LoggerFactory.getLogger("collections_of_optimizations").info("Delegating pack index check: {} lookups compared, {} mismatches", checked, COO$MISMATCHES.get());
        }
    }
}
