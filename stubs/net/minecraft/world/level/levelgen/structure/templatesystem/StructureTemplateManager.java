// Stand-in for the game's StructureTemplateManager: passed through to structure generation, unused.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplateManager {
}
