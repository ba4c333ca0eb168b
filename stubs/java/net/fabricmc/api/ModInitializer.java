// Stand-in for Fabric's ModInitializer: the mod's common entrypoint (written from the mod's calls).
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
