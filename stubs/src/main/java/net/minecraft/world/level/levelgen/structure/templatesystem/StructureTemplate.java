// Stand-in for Minecraft's StructureTemplate: only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** A saved structure: its size and blocks. */
public class StructureTemplate {
}
