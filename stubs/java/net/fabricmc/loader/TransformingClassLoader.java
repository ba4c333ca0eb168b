// Stand-in for Fabric Loader's Knot class loader: child-first for the game, Fabric API and the mod, each class passed through Mixin.
package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class TransformingClassLoader extends ClassLoader {
    private final List<String> own = new ArrayList<>(List.of("net.minecraft.", "com.mojang.", "net.fabricmc.fabric.", "net.fabricmc.api."));

    static { registerAsParallelCapable(); }

    /** modPackages: the packages of the mods' entrypoints, each ending in a dot. */
    public TransformingClassLoader(ClassLoader parent, List<String> modPackages) { super("knot", parent); own.addAll(modPackages); }

    boolean own(String name) {
        for (String p : own) if (name.startsWith(p)) return true;
        return false;
    }

    byte[] bytes(String name) throws IOException {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    boolean isLoaded(String name) { return findLoadedClass(name) != null; }

    @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!own(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] b;
                try { b = bytes(name); } catch (IOException e) { throw new ClassNotFoundException(name, e); }
                if (b == null) throw new ClassNotFoundException(name);
                b = StandInMixinService.transformer().transformClassBytes(name, name, b);
                StandInMixinService.flushApplied();
                c = defineClass(name, b, 0, b.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}
