// Stand-in for Minecraft's StructureTemplateManager: the type structure generation passes around (no templates are loaded here).
package net.minecraft.world.level.levelgen.structure.templatesystem;

/**
 * Empty; Minecraft's manager loads and caches structure templates by id.
 */
public class StructureTemplateManager {}
