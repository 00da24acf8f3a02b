// Stand-in for TerraBlender's IExtendedParameterList: only the members this mod calls.
package terrablender.worldgen;

import net.minecraft.world.level.biome.Climate;

/** A climate parameter list that TerraBlender can search by position. */
public interface IExtendedParameterList<T> {
    boolean isInitialized();

    T findValuePositional(Climate.TargetPoint target, int x, int y, int z);
}
