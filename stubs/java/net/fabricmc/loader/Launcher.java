// Stand-in for Fabric Loader's launcher: reads fabric.mod.json, applies the mixin configs with the real Mixin library,
// runs the main and client entrypoints in the transforming loader, then hands standard input to the stand-in game console.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

public final class Launcher {
    private record Mod(String id, List<String> main, List<String> client, List<String> mixinConfigs) {}

    public static void main(String[] args) {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, StandardCharsets.UTF_8));
        try {
            launch();
        } catch (Throwable t) {
            while (t instanceof InvocationTargetException && t.getCause() != null) t = t.getCause();
            System.err.println("[loader] failed: " + t);
            StderrLogger.causes(t.getCause());
            System.exit(1);
        }
        System.exit(0);
    }

    private static void launch() throws Exception {
        ClassLoader app = Launcher.class.getClassLoader();
        List<Mod> mods = new ArrayList<>();
        for (URL url : Collections.list(app.getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                mods.add(read(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()));
            }
        }
        if (mods.isEmpty()) throw new IllegalStateException("no fabric.mod.json on the class path");

        MixinBootstrap.init();
        MixinEnvironment env = MixinEnvironment.getDefaultEnvironment();
        if (env.getSide() == MixinEnvironment.Side.UNKNOWN) env.setSide(MixinEnvironment.Side.CLIENT);
        for (Mod mod : mods) for (String config : mod.mixinConfigs) {
            Mixins.addConfiguration(config);
            for (Config c : Mixins.getConfigs()) if (c.getName().equals(config)) c.getConfig().decorate(FabricUtil.KEY_MOD_ID, mod.id);
        }

        List<String> packages = new ArrayList<>();
        // The mods' own classes are the ones in the packages of their entrypoints.
        for (Mod mod : mods) for (List<String> names : List.of(mod.main, mod.client))
            for (String entry : names) packages.add(entry.substring(0, entry.lastIndexOf('.') + 1));
        TransformingClassLoader loader = new TransformingClassLoader(app, packages);
        StandInMixinService.loader = loader;
        Thread.currentThread().setContextClassLoader(loader);
        if (MixinEnvironment.getCurrentEnvironment().getPhase() != MixinEnvironment.Phase.DEFAULT) MixinEnvironment.init(MixinEnvironment.Phase.DEFAULT);
        env.setActiveTransformer(StandInMixinService.transformer());

        // Apply every mixin now: load each target (not initialised), then check that every listed mixin was applied.
        List<String> mixins = new ArrayList<>();
        for (Mod mod : mods) for (String config : mod.mixinConfigs) mixins.addAll(mixinClasses(app, config));
        // Mixin targets are loaded up front here, while Fabric applies mixins lazily as each
        // target class is first loaded; a target missing from the class path stops this launch at
        // once.
        for (String mixin : mixins) for (String target : targets(app, mixin)) {
            try { Class.forName(target, false, loader); }
            catch (ClassNotFoundException e) { throw new IllegalStateException("target " + target + " of mixin " + mixin + " not found"); }
        }
        for (String mixin : mixins) {
            String simple = mixin.substring(mixin.lastIndexOf('.') + 1);
            if (!StandInMixinService.APPLIED.contains(simple)) throw new IllegalStateException("mixin " + mixin + " was not applied");
        }

        for (Mod mod : mods) for (String main : mod.main) entrypoint(loader, main, "onInitialize");
        for (Mod mod : mods) for (String client : mod.client) entrypoint(loader, client, "onInitializeClient");
        for (Mod mod : mods) System.out.println("[loader] " + mod.id + " loaded: main and client entrypoints ran");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        loader.loadClass("net.minecraft.console.Console").getMethod("run", BufferedReader.class).invoke(null, in);
    }

    private static Mod read(JsonObject json) {
        JsonObject entry = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
        List<String> configs = new ArrayList<>();
        if (json.has("mixins")) for (JsonElement e : json.getAsJsonArray("mixins"))
            configs.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
        return new Mod(json.get("id").getAsString(), names(entry, "main"), names(entry, "client"), configs);
    }

    private static List<String> names(JsonObject entrypoints, String kind) {
        List<String> out = new ArrayList<>();
        if (entrypoints.has(kind)) for (JsonElement e : entrypoints.getAsJsonArray(kind))
            out.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
        return out;
    }

    private static List<String> mixinClasses(ClassLoader app, String config) throws Exception {
        try (InputStream in = app.getResourceAsStream(config)) {
            if (in == null) throw new IllegalStateException("mixin config " + config + " not found");
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            String pkg = json.get("package").getAsString();
            List<String> out = new ArrayList<>();
            // A config's server list is not read, so its mixins are neither loaded nor checked
            // here.
            for (String side : new String[] {"mixins", "client"}) {
                if (json.has(side)) for (JsonElement e : json.getAsJsonArray(side)) out.add(pkg + "." + e.getAsString());
            }
            return out;
        }
    }

    private static List<String> targets(ClassLoader app, String mixin) throws Exception {
        try (InputStream in = app.getResourceAsStream(mixin.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException("mixin class " + mixin + " not found");
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, ClassReader.SKIP_CODE);
            List<String> out = new ArrayList<>();
            List<AnnotationNode> annotations = new ArrayList<>();
            if (node.invisibleAnnotations != null) annotations.addAll(node.invisibleAnnotations);
            if (node.visibleAnnotations != null) annotations.addAll(node.visibleAnnotations);
            for (AnnotationNode a : annotations) {
                if (!a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || a.values == null) continue;
                for (int i = 0; i < a.values.size(); i += 2) {
                    String key = (String) a.values.get(i);
                    if (!key.equals("value") && !key.equals("targets")) continue;
                    for (Object v : (List<?>) a.values.get(i + 1)) {
                        out.add(v instanceof Type t ? t.getClassName() : v.toString().replace('/', '.'));
                    }
                }
            }
            return out;
        }
    }

    private static void entrypoint(ClassLoader loader, String name, String method) throws Exception {
        Object instance = Class.forName(name, true, loader).getDeclaredConstructor().newInstance();
        instance.getClass().getMethod(method).invoke(instance);
    }
}
