// Stand-in for Minecraft's RegistryFriendlyByteBuf: the byte buffer play payloads are coded with (written from the mod's calls).
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf() {}
    public RegistryFriendlyByteBuf(byte[] bytes) { super(bytes); }
}
