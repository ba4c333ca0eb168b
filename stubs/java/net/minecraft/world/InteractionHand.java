// Stand-in for Minecraft's InteractionHand: the hand a player acts with (written from the mod's calls).
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND }
