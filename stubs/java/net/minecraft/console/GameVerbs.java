// Stand-in for the player's hands and eyes: the console's actions on the stand-in client and integrated server.
package net.minecraft.console;

import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.impl.networking.ClientChannels;
import net.minecraft.client.ClientConsole;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.Container;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public final class GameVerbs implements Console.Verbs {
    static final long SEED = 20240601L;
    static MinecraftServer server;
    static int worlds;

    static Minecraft mc() { return Minecraft.getInstance(); }
    static ServerPlayer player() {
        if (server == null) throw new IllegalStateException("no world: create one first");
        return server.getPlayerList().getPlayers().getFirst();
    }
    static ServerLevel level() { return player().level(); }
    static BlockPos pos(String[] w, int i) { return new BlockPos(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2])); }
    static String rest(int words) { String[] parts = Console.line().split("\\s+", words + 1); return parts.length > words ? parts[words] : ""; }
    static void say(String text) { System.out.println(text); }

    /** The worldgen registries the Create World screen loads from the data packs: world presets and noise settings. */
    static RegistryAccess.Frozen worldgen() {
        MappedRegistry<WorldPreset> presets = new MappedRegistry<>(Registries.WORLD_PRESET);
        for (Identifier id : dataIds("world_preset")) Registry.register(presets, id, WorldPreset.load(id).getOrThrow());
        MappedRegistry<NoiseGeneratorSettings> noise = new MappedRegistry<>(Registries.NOISE_SETTINGS);
        for (Identifier id : dataIds("noise_settings")) Registry.register(noise, id, NoiseGeneratorSettings.load(id).getOrThrow());
        return RegistryAccess.builtin().with(presets, noise);
    }

    /** The ids of every data/<namespace>/worldgen/<folder>/<path>.json on the class path. */
    static List<Identifier> dataIds(String folder) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Identifier> ids = new ArrayList<>();
        try {
            for (String namespace : Language.entries(loader, "data"))
                for (String file : Language.entries(loader, "data/" + namespace + "/worldgen/" + folder))
                    if (file.endsWith(".json")) ids.add(Identifier.fromNamespaceAndPath(namespace, file.substring(0, file.length() - 5)));
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return ids;
    }

    static void start(CreateWorldScreen screen) {
        if (server != null) { mc().disconnect(); server.stopServer(); }
        var state = screen.getUiState();
        server = MinecraftServer.create(Path.of("saves", "world" + ++worlds), state.getSettings().selectedDimensions(), SEED,
                state.isBonusChest(), state.getSettings().worldgenLoadContext());
        mc().joinWorld(server, server.getPlayerList().join("Player"));
        var generator = server.overworld().getChunkSource().getGenerator();
        say("[server] started " + state.getWorldType().preset().getRegisteredName() + " with " + generator.getClass().getSimpleName() + ", bonus chest "
                + (server.getWorldData().bonusChest() ? "on" : "off") + ": " + ChunkGenerator.CODEC.encodeStart(JsonOps.INSTANCE, generator).getOrThrow());
    }

    /** Presses Create on the open Create World screen, or says why not. */
    static void create(String otherwise) {
        if (mc().screen instanceof CreateWorldScreen screen) screen.createWorld();
        else say(otherwise);
    }

    static void tick(int n) {
        for (int i = 0; i < n; i++) {
            if (server != null && !mc().isPaused()) server.tickServer();
            mc().tick();
        }
    }

    static void printStack(String where, int slot, ItemStack stack) {
        if (stack.isEmpty()) return;
        StringBuilder s = new StringBuilder(where + " " + slot + ": " + stack);
        if (stack.has(DataComponents.CUSTOM_NAME)) s.append(" \"").append(stack.getHoverName().getString()).append('"');
        if (stack.has(DataComponents.UNBREAKABLE)) s.append(" unbreakable");
        if (stack.has(DataComponents.ENCHANTMENTS)) s.append(" ").append(stack.get(DataComponents.ENCHANTMENTS));
        ItemLore lore = stack.get(DataComponents.LORE);
        if (lore != null) for (Component line : lore.lines()) s.append(" | ").append(line.getString());
        say(s.toString());
    }

    static void printContainer(String where, Container c) {
        for (int i = 0; i < c.getContainerSize(); i++) printStack(where, i, c.getItem(i));
    }

    @Override
    public void register() {
        CreateWorldScreen.onCreate = GameVerbs::start;
        Console.verb("open-create", w -> CreateWorldScreen.openFresh(mc(), null, worldgen()));
        Console.verb("create", w -> create("[console] the Create World screen is not open"));
        Console.verb("new", w -> {
            CreateWorldScreen.openFresh(mc(), null, worldgen());
            tick(1);
            ClientConsole.click(Component.translatable("skyworlds." + w[1]).getString());
            List<String> options = List.of(w).subList(2, w.length);
            if (!(mc().screen instanceof CreateWorldScreen)) {
                if (options.contains("islands")) ClientConsole.click("#1");
                if (options.contains("structures")) ClientConsole.click("#2");
                if (options.contains("natural")) ClientConsole.click("#3");
                ClientConsole.click(Component.translatable("skyworlds.continue").getString());
            }
            create("[console] the Create World screen did not come back");
        });
        Console.verb("screen", w -> ClientConsole.printScreen());
        Console.verb("click", w -> ClientConsole.click(rest(1)));
        Console.verb("type", w -> ClientConsole.type(Integer.parseInt(w[1]), rest(2)));
        Console.verb("esc", w -> ClientConsole.esc());
        Console.verb("outlines", w -> ClientConsole.printOutlines());
        Console.verb("tick", w -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1));
        Console.verb("restart", w -> {
            mc().disconnect();
            server = server.restart();
            mc().joinWorld(server, player());
            say("[server] restarted");
        });
        Console.verb("/", w -> server.getCommands().performPrefixedCommand(player().createCommandSourceStack(), Console.line()));
        Console.verb("op", w -> player().setPermissions(PermissionSet.OWNER));
        Console.verb("deop", w -> player().setPermissions(PermissionSet.NONE));
        Console.verb("gamemode", w -> player().setGameMode(GameType.byName(w[1])));
        Console.verb("difficulty", w -> server.setDifficulty(Difficulty.byName(w[1])));
        Console.verb("client", w -> ClientChannels.modded = w[1].equals("modded"));
        Console.verb("tp", w -> player().teleportTo(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])));
        Console.verb("pos", w -> say("[pos] " + player().getX() + " " + player().getY() + " " + player().getZ() + " in " + level().dimension().identifier()
                + (player().isPassenger() ? " riding " + player().getVehicle().getType() : "")));
        Console.verb("break", w -> player().breakBlock(pos(w, 1)));
        Console.verb("use", w -> player().useBlock(pos(w, 1), Direction.UP));
        Console.verb("set", w -> level().setBlockAndUpdate(pos(w, 1), BuiltInRegistries.BLOCK.getValue(Identifier.parse(w[4])).defaultBlockState()));
        Console.verb("block", w -> {
            BlockPos pos = pos(w, 1);
            say("[block] " + level().getBlockState(pos) + " biome " + level().getBiome(pos).getRegisteredName());
            if (level().getBlockEntity(pos) instanceof ChestBlockEntity chest) {
                if (chest.hasCustomName()) say("[block] named \"" + chest.getCustomName().getString() + "\"");
                printContainer("[block] slot", chest);
            }
        });
        Console.verb("entities", w -> {
            for (Entity e : level().getAllEntities())
                say("[entity] " + e.getType() + " #" + e.getId() + " at " + Math.round(e.getX() * 10) / 10.0 + " " + Math.round(e.getY() * 10) / 10.0 + " "
                        + Math.round(e.getZ() * 10) / 10.0 + " tags " + e.entityTags() + (e instanceof LivingEntity l ? " health " + l.getHealth() + "/" + l.getMaxHealth() : "") + (e.getCustomName() != null ? " named \"" + e.getCustomName().getString() + "\"" : "")
                        + (e instanceof Mob m && m.getTarget() != null ? " targets #" + m.getTarget().getId() : "") + (e instanceof NeutralMob n && n.getRemainingPersistentAngerTime() > 0 ? " angry" : ""));
            for (Entity e : level().getAllEntities()) if (e instanceof Container c) printContainer("[entity] #" + e.getId() + " slot", c);
        });
        Console.verb("kill", w -> {
            if (!w[1].matches("\\d+")) { for (Entity e : level().getAllEntities()) if (e.entityTags().contains(w[1])) player().attack(e, Float.MAX_VALUE); return; }
            Entity target = level().getEntity(Integer.parseInt(w[1]));
            if (target == null) say("[console] no entity #" + w[1]);
            else player().attack(target, Float.MAX_VALUE);
        });
        Console.verb("give", w -> player().getInventory().add(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(w[1])), w.length > 2 ? Integer.parseInt(w[2]) : 1)));
        Console.verb("hold", w -> player().getInventory().setSelectedSlot(Integer.parseInt(w[1])));
        Console.verb("inv", w -> {
            printContainer("[inv] slot", player().getInventory());
            printContainer("[ender] slot", player().getEnderChestInventory());
        });
        Console.verb("drop", w -> {
            var inventory = player().getInventory();
            ItemStack held = inventory.removeItemNoUpdate(inventory.getSelectedSlot());
            if (w.length == 1) { player().drop(held, false); return; }
            // `drop ender` / `drop x y z`: moved by hand into the ender chest or the container there, first free slot.
            Container c = w[1].equals("ender") ? player().getEnderChestInventory() : level().getBlockEntity(pos(w, 1)) instanceof Container b ? b : null;
            for (int i = 0; c != null && i < c.getContainerSize(); i++) if (c.getItem(i).isEmpty()) { c.setItem(i, held); return; }
            inventory.setItem(inventory.getSelectedSlot(), held);
            say("[console] no room there");
        });
        Console.verb("enchant", w -> player().getMainHandItem().enchant(server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(w[1]))), Integer.parseInt(w[2])));
        Console.verb("fish", w -> FishingHook.cast(player()).retrieve(player().getMainHandItem()));
        Console.verb("portal", w -> player().travelThroughPortal());
        Console.verb("structures", w -> {
            for (var chunk : level().loadedChunks())
                chunk.getAllStarts().forEach((structure, start) -> say("[structure] " + start));
        });
    }
}
