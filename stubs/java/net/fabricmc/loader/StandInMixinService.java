// Stand-in for Fabric Loader's Mixin service: gives the Mixin library the classes, bytecode and logging of the stand-in loader.
package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

@SuppressWarnings("deprecation")
public final class StandInMixinService extends MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider, IClassTracker, IMixinAuditTrail {
    static TransformingClassLoader loader;
    static final List<String> APPLIED = new ArrayList<>();
    private static final List<String> PENDING = new ArrayList<>();
    private static IMixinTransformerFactory factory;
    private static IMixinTransformer transformer;

    static synchronized IMixinTransformer transformer() {
        if (transformer == null) {
            if (factory == null) throw new IllegalStateException("Mixin has not offered its transformer factory");
            transformer = factory.createTransformer();
        }
        return transformer;
    }

    @Override public String getName() { return "StandInKnot"; }
    @Override public boolean isValid() { return true; }
    /**
     * Mixin starts in the DEFAULT phase here, whereas Fabric's Knot service starts in PREINIT; the
     * launcher still calls MixinEnvironment.init for DEFAULT when the current phase differs.
     */
    @Override public MixinEnvironment.Phase getInitialPhase() { return MixinEnvironment.Phase.DEFAULT; }

    @Override public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory f) factory = f;
        super.offer(internal);
    }

    @Override protected ILogger createLogger(String name) { return new StderrLogger(name); }

    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return this; }
    @Override public IMixinAuditTrail getAuditTrail() { return this; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

    private static ClassLoader classLoader() { return loader != null ? loader : StandInMixinService.class.getClassLoader(); }

    @Override public InputStream getResourceAsStream(String name) { return classLoader().getResourceAsStream(name); }

    // IClassProvider
    @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, classLoader()); }
    @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, classLoader()); }
    @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException {
        return Class.forName(name, init, StandInMixinService.class.getClassLoader());
    }

    // IClassBytecodeProvider
    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
    @Override public ClassNode getClassNode(String name, boolean transformers) throws ClassNotFoundException, IOException { return getClassNode(name, transformers, 0); }
    @Override public ClassNode getClassNode(String name, boolean transformers, int flags) throws ClassNotFoundException, IOException {
        String path = name.replace('.', '/') + ".class";
        try (InputStream in = classLoader().getResourceAsStream(path)) {
            if (in == null) throw new ClassNotFoundException(name.replace('/', '.'));
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, flags);
            return node;
        }
    }

    // IClassTracker
    @Override public void registerInvalidClass(String name) {}
    @Override public boolean isClassLoaded(String name) { return loader != null && loader.isLoaded(name); }
    @Override public String getClassRestrictions(String name) { return ""; }

    // IMixinAuditTrail: one line per mixin applied to a class
    @Override public void onApply(String className, String mixinName) {
        // Mixin names the mixin as "<config>:<Name> from mod <id>" (or its class name): keep the simple name.
        String mixin = mixinName.strip().split(" ")[0];
        mixin = mixin.substring(Math.max(mixin.lastIndexOf(':'), mixin.lastIndexOf('.')) + 1);
        PENDING.add("[mixin] applied " + mixin + " to " + className);
        APPLIED.add(mixin);
    }
    @Override public void onPostProcess(String className) {}

    /** Prints the mixins applied to the class just transformed, once the transformation succeeded. */
    static void flushApplied() { PENDING.forEach(System.out::println); PENDING.clear(); }
    @Override public void onGenerate(String className, String generatorName) {}
}
