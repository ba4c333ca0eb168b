// Stand-in for Minecraft's ClientPacketListener: the client's connection to its server while in a world (written from the mod's calls).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class ClientPacketListener {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) { this.minecraft = minecraft; }

    public ClientLevel getLevel() { return minecraft.level; }
}
