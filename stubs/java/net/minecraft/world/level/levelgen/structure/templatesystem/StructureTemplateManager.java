// Stand-in for Minecraft's StructureTemplateManager: the server's structure templates; the stand-in's structure starts build no pieces, so it holds none (written from the mod's calls).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplateManager {
}
