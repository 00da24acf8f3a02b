// Stand-in for Minecraft's StructureTemplateManager: only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** Loads and keeps the structure templates of a server. */
public class StructureTemplateManager {
}
