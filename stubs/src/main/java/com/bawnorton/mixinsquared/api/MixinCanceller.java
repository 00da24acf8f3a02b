// Stand-in for MixinSquared's MixinCanceller: only the members this mod calls.
package com.bawnorton.mixinsquared.api;

import java.util.List;

/** Asked about each mixin of every mod; true keeps that mixin from applying. */
public interface MixinCanceller {
    boolean shouldCancel(List<String> targetClassNames, String mixinClassName);
}
