// Stand-in for Fabric's client channel state: whether the local client has the mod's channels (written from the mod's calls).
package net.fabricmc.fabric.impl.networking;

public final class ClientChannels {
    private ClientChannels() {}

    /** False once the console switched to a vanilla client: nothing can be sent to it, and it sends nothing. */
    public static boolean modded = true;
}
