package com.wellevo.collections_of_optimizations.mixin.fwa;

import com.wellevo.collections_of_optimizations.core.FwaLod;

import fr.madu59.fwa.Animations;
import fr.madu59.fwa.anims.Animation;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Animations.getAt and containsAt look a block position up in a per-section map and then in that section's
 * bucket. A 16384-slot occupancy filter over hashed section keys answers "may this section hold an animation?"
 * first, so positions in sections that never received an animation skip both map lookups. Slots are marked on
 * every add and never cleared individually, so the filter only yields false positives. After 4096 marks it is
 * rebuilt from the keys of the live map.
 */
@Mixin(value = Animations.class, remap = false)
public abstract class MixinFwaAnimationsLookup {

    @Shadow @Final private ConcurrentHashMap<Long, Animations.Bucket> perSectionMap;

    /** Replaced as a whole on rebuild; volatile so readers always see a complete array. */
    @Unique private volatile byte[] coo$sections = new byte[1 << 14];

    /**
     * Golden-ratio multiplier. The top bits are the best mixed.
     */
    @Unique private static int coo$slot(long sectionKey) {
        long mixed = sectionKey * 0x9E3779B97F4A7C15L;
        // Keeping the top 14 bits gives a slot in 0..16383, matching the 1 << 14 array.
        return (int) (mixed >>> 50);
    }

    @Inject(method = { "removeAt(Lnet/minecraft/core/SectionPos;)V",
                       "removeChunk",
                       "clear" }, at = @At("HEAD"))
    private void coo$sectionsChanged(CallbackInfo ci) { FwaLod.changed(); }

    /**
     * Distinct marks since the last rebuild; only touched under the perSectionMap lock.
     */
    @Unique private int coo$marked;

    @Inject(method = "add", at = { @At("HEAD"), @At("RETURN") })
    private void coo$markSection(BlockPos pos, Animation animation, CallbackInfo ci) {
        FwaLod.changed();
        // Serialises marking and rebuilding of the filter.
        synchronized (perSectionMap) {
            byte[] sections = coo$sections;
            int slot = coo$slot(SectionPos.asLong(pos));

            // An already marked slot returns before counting, so the 4096 budget counts only new
            // slots.
            if (sections[slot] != 0) return;   // slot already marked

            if (++coo$marked <= 4096) {
                sections[slot] = 1;
                return;
            }

            // Too many marks: rebuild from the sections currently in the map, plus the one being added.
            byte[] rebuilt = new byte[1 << 14];
            // Starts at 1 for the section being added. At the head of add, that section may not be
            // in the map yet.
            int marked = 1;
            rebuilt[slot] = 1;
            // Slots of sections removed since the last rebuild are dropped here. This is the only
            // way the filter clears.
            for (Long key : perSectionMap.keySet()) {
                int other = coo$slot(key);
                if (rebuilt[other] == 0) {
                    rebuilt[other] = 1;
                    marked++;
                }
            }
            // If the live map alone fills more than 4096 slots, the next new mark rebuilds again.
            coo$marked = marked;

            // Published only once fully filled, so getAt and containsAt never see a half-built
            // array.
            coo$sections = rebuilt;
        }
    }

    @Overwrite
    public Animation getAt(BlockPos blockPos) {
        long key = SectionPos.asLong(blockPos);
        // An unmarked slot means no animation was ever added in this section.
        if (coo$sections[coo$slot(key)] == 0) return null;
        Animations.Bucket bucket = perSectionMap.get(key);
        return bucket == null ? null : bucket.get(blockPos);
    }

    @Overwrite
    public boolean containsAt(BlockPos blockPos) {
        long key = SectionPos.asLong(blockPos);
        if (coo$sections[coo$slot(key)] == 0) return false;
        Animations.Bucket bucket = perSectionMap.get(key);
        return bucket != null && bucket.containsKey(blockPos);
    }
}
