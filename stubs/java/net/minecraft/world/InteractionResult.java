// Stand-in for Minecraft's InteractionResult: how a use action ended (written from the mod's calls).
package net.minecraft.world;

public enum InteractionResult {
    /** PASS lets the next handler (and finally the game) act. */
    PASS
}
