// Stand-in for Minecraft's ClientPacketListener: the client's connection to its server while in a world (written from the mod's calls).
package net.minecraft.client.multiplayer;

public class ClientPacketListener {}
