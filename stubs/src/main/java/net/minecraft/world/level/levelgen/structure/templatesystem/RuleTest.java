// Stand-in for Minecraft's RuleTest: only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** A test on a block state, used by structure and growth rules. */
public abstract class RuleTest {
}
