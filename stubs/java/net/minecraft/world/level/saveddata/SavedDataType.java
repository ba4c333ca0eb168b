// Stand-in for Minecraft's SavedDataType: the id, constructor and codec of one kind of saved data (written from the mod's calls).
package net.minecraft.world.level.saveddata;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

/** The last component is the game's data-fixer type; the stand-in has no data fixers, so it is only kept. */
public record SavedDataType<T extends SavedData>(Identifier id, Supplier<T> constructor, Codec<T> codec, Object dataFixType) {}
