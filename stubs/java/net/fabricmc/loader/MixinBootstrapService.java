// Stand-in for Fabric Loader's Mixin service bootstrap: names the stand-in Mixin service.
package net.fabricmc.loader;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class MixinBootstrapService implements IMixinServiceBootstrap {
    @Override public String getName() { return "StandInKnot"; }
    @Override public String getServiceClassName() { return "net.fabricmc.loader.StandInMixinService"; }
    @Override public void bootstrap() {}
}
