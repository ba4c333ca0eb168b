// Stand-in for Minecraft's CommandBuildContext: the registries commands are built against (written from the mod's calls).
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

public record CommandBuildContext(HolderLookup.Provider registries) {}
