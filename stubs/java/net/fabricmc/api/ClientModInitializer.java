// Stand-in for Fabric's ClientModInitializer: the mod's client entrypoint (written from the mod's calls).
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
