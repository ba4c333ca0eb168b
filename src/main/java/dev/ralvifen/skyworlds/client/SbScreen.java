/*
 * Builds the client-side settings screen for the sky world options from a server-sent view. The
 * tile grid on the main screen routes through open() either to read-only info pages, built by the
 * static text helpers, or, with editing rights, to nested Menu screens and ObEventEditor forms.
 * Those menus and forms mutate one shared draft copy of the config in place through getter and
 * setter lambdas. save() validates the draft and sends it with the view's token and revision, then
 * shows a waiting state until a new screen replaces this one or 100 ticks pass.
 */
package dev.ralvifen.skyworlds.client;

import dev.ralvifen.skyworlds.ObConfig;
import dev.ralvifen.skyworlds.ObRules;
import dev.ralvifen.skyworlds.ObWire;
import dev.ralvifen.skyworlds.SbConfig;
import dev.ralvifen.skyworlds.SbNetwork;
import dev.ralvifen.skyworlds.SkyBiomeSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SbScreen extends ObUi {
    public final SbNetwork.View view;
    public final SbConfig draft;
    private boolean pending;
    private int ticks;

    public SbScreen(final SbNetwork.View view) {
        super("skyworlds.sb.title");
        this.view = view;
        // Edits go to a copy, so the received view.config stays as sent until a save goes out.
        this.draft = view.config.copy();
        // A non-empty server message key takes priority over the default note; otherwise editors
        // see the draft label and viewers see the snapshot label.
        note = view.message.isEmpty() ? (view.editing ? tr("draft") : s("snapshot")) : Component.translatable(view.message).getString();
    }

    /**
     * Every sb text key is resolved under the "skyworlds.sb." prefix, with args filling the
     * translation's placeholders.
     */
    public static String s(final String key, final Object... args) {
        return Component.translatable("skyworlds.sb." + key, args).getString();
    }

    /**
     * One clickable row of a Menu: an already translated label, a full item id for its icon, and
     * the click action.
     */
    record Entry(String label, String icon, Runnable action) {}

    Entry entry(final String key, final String icon, final Runnable action) {
        return new Entry(s(key), "minecraft:" + icon, action);
    }

    void menu(final String key, final List<Entry> entries) {
        minecraft.gui.setScreen(new Menu(this, key, entries));
    }

    /**
     * Binds a labelled form field to a config value through a getter and setter, so the form
     * writes straight into the draft or event it was built from.
     */
    static ObEventEditor.Field f(final String key, final IntSupplier get, final IntConsumer set) {
        return new ObEventEditor.Field(s(key), get, set);
    }

    void form(final Screen parent, final List<ObEventEditor.Field> fields) {
        minecraft.gui.setScreen(new ObEventEditor.Form(parent, "sbform", fields));
    }

    @Override
    protected void init() {
        layout();
        // While a save is pending, the tiles are replaced by a saving notice and a close footer,
        // so no further edits or saves can start.
        if (pending) {
            label(tr("saving"), left + 12, top + 45, w - 24);
            footer(this::onClose);
            return;
        }
        final String[] keys = {"islands", "structures", "chests", "events", "rescue", "guide"};
        final String[] iconIds = {"grass_block", "stone_bricks", "chest", "iron_sword", "feather", "book"};
        // Lays out six tiles in two columns and three rows; i % 2 picks the column and i / 2 the
        // row. For i = 3 the x is left + 12 + (w - 24) / 2 and the y is top + 37 + 39 = top + 76.
        // The tile index is passed to open().
        for (int i = 0; i < 6; i++) {
            final int n = i;
            final int x = left + 12 + i % 2 * (w - 24) / 2;
            final int y = top + 37 + i / 2 * 39;
            icons.add(new Icon("minecraft:" + iconIds[i], x, y + 9));
            button(s(keys[i]), x + 22, y, (w - 24) / 2 - 28, 34, () -> open(n));
        }
        if (view.editing) {
            button(tr("save"), left + 10, top + h - 27, 105, this::save);
        } else {
            // Viewers get a button that shows the server's status text instead of a save button,
            // with the none label when that text is empty.
            button(s("active"), left + 10, top + h - 27, 110, () -> info("active", view.status.isEmpty() ? s("none") : view.status));
        }
        footer(this::onClose);
    }

    void info(final String key, final String body) {
        minecraft.gui.setScreen(new Info(this, "skyworlds.sb." + key, "minecraft:book", body));
    }

    public void save() {
        try {
            // Validation runs first, so an invalid draft reaches neither encoding nor sending, and
            // its exception message is shown on an invalid info page.
            draft.validate();
            final SbNetwork.Request request = new SbNetwork.Request();
            request.config = draft;
            request.token = view.token;
            request.revision = view.revision;
            request.action = "save";
            // The request is encoded here before sending, so an exception thrown here also lands
            // in the catch and nothing is sent.
            ObWire.encode(ObConfig.JSON.toJson(request));
            ClientPlayNetworking.send(new SbNetwork.Action(ObConfig.JSON.toJson(request)));
            // Marking the save pending and rebuilding swaps the screen into its saving state and
            // restarts the timeout count from zero.
            pending = true;
            ticks = 0;
            rebuildWidgets();
        } catch (Exception exception) {
            info("invalid", exception.getMessage());
        }
    }

    @Override
    public void tick() {
        // The && short-circuit means ticks only count while a save is pending. The counter passes
        // 100 on the 101st tick after save(), which clears pending and shows the timeout note; a
        // rebuild then restores the normal tiles.
        if (pending && ++ticks > 100) {
            pending = false;
            note = tr("timeout");
            rebuildWidgets();
        }
    }

    public void open(final int n) {
        // Without editing rights the settings are only shown, not changed.
        if (!view.editing) {
            // This body is the fallback for tile 5 and any other index. It lists view.mined
            // divided by 1200 with integer division, so 2500 shows as 2, plus the win count and
            // the help text.
            String body = s("worlddays") + ": " + (view.mined / 1200L) + "\n" + s("victories") + ": " + view.wins + "\n\n" + s("help");
            if (n == 0) {
                body = s("islands") + ": " + s(draft.islands ? "on" : "off") + "\n" + s("spacing") + ": " + draft.islandSpacing + "\n"
                        + s("radius") + ": " + draft.islandRadius + "\n" + s("chance") + ": " + draft.islandChance + "%\n"
                        + weightInfo(draft.biomeWeights, SkyBiomeSource.ISLAND_BIOMES) + s("newchunks");
            }
            if (n == 1) {
                body = s("structures") + ": " + s(draft.structures ? "on" : "off") + "\n" + s("spacing") + ": " + draft.structureSpacing + "\n"
                        + s("chance") + ": " + draft.structureChance + "%\n"
                        + weightInfo(draft.structureWeights, new String[] {"ruins", "workshop", "camp"}) + s("newchunks");
            }
            if (n == 2) body = loot(draft.loot);
            // The events tile returns early because it opens a list of per-event info entries
            // instead of a single info page.
            if (n == 3) {
                final ArrayList<Entry> list = new ArrayList<>();
                for (final SbConfig.Event e : draft.events)
                    list.add(entry(e.kind, "iron_sword", () -> info(e.kind, eventInfo(e))));
                menu("events", list);
                return;
            }
            if (n == 4)
                body = s("rescue") + ": " + s(draft.fallProtection ? "on" : "off") + "\n" + s("limit") + ": " + draft.rescueLimit + "\n"
                        + s("rescuecooldown") + ": " + draft.rescueCooldown;
            // Picks the page title from the tile index; index 3 never gets here, and 5 or any
            // other index uses guide.
            info(n == 0 ? "islands" : n == 1 ? "structures" : n == 2 ? "chests" : n == 4 ? "rescue" : "guide", body);
            return;
        }
        switch (n) {
        // Each toggle flips the draft flag at once and opens an info page confirming the new
        // state; nothing is sent until save().
        case 0 -> menu("islands", List.of(entry("toggle", "lever", () -> { draft.islands = !draft.islands; info("islands", s("enabled") + ": " + s(draft.islands ? "on" : "off")); }),
                entry("geometry", "grass_block", () -> form(this, List.of(
                        f("spacing", () -> draft.islandSpacing, v -> draft.islandSpacing = v),
                        f("radius", () -> draft.islandRadius, v -> draft.islandRadius = v),
                        f("chance", () -> draft.islandChance, v -> draft.islandChance = v)))),
                entry("biomes", "oak_sapling", () -> weights("biomes", draft.biomeWeights, SkyBiomeSource.ISLAND_BIOMES))));
        case 1 -> menu("structures", List.of(entry("toggle", "lever", () -> { draft.structures = !draft.structures; info("structures", s("enabled") + ": " + s(draft.structures ? "on" : "off")); }),
                entry("geometry", "stone_bricks", () -> form(this, List.of(
                        f("spacing", () -> draft.structureSpacing, v -> draft.structureSpacing = v),
                        f("chance", () -> draft.structureChance, v -> draft.structureChance = v)))),
                entry("types", "crafting_table", () -> weights("types", draft.structureWeights, new String[] {"ruins", "workshop", "camp"}))));
        // The chest editor works directly on the draft's loot rules.
        case 2 -> minecraft.gui.setScreen(new ObEventEditor.Chests(this, draft.loot));
        case 3 -> {
            final ArrayList<Entry> list = new ArrayList<>();
            for (final SbConfig.Event e : draft.events)
                list.add(new Entry(s(e.kind) + " \u00b7 " + s(e.enabled ? "on" : "off"), "minecraft:" + (e.kind.equals("airdrop") ? "chest" : "iron_sword"), () -> event(e)));
            menu("events", list);
        }
        case 4 -> menu("rescue", List.of(entry("toggle", "lever", () -> { draft.fallProtection = !draft.fallProtection; info("rescue", s("enabled") + ": " + s(draft.fallProtection ? "on" : "off")); }),
                entry("parameters", "feather", () -> form(this, List.of(
                        f("limit", () -> draft.rescueLimit, v -> draft.rescueLimit = v),
                        f("rescuecooldown", () -> draft.rescueCooldown, v -> draft.rescueCooldown = v))))));
        case 5 -> info("guide", s("help"));
        default -> {}
        }
    }

    /**
     * Each field label carries that entry's share of the current total, fixed when the form is
     * built. Weights 3 and 1 give 75.0% and 25.0%; a total of zero shows 0.0% for each. values
     * needs at least names.length entries.
     */
    void weights(final String key, final List<Integer> values, final String[] names) {
        final ArrayList<ObEventEditor.Field> fields = new ArrayList<>();
        final int total = values.stream().mapToInt(Integer::intValue).sum();
        for (int i = 0; i < names.length; i++) {
            final int n = i;
            fields.add(new ObEventEditor.Field(s(names[i]) + " (" + String.format(Locale.ROOT, "%.1f%%", total == 0 ? 0D : values.get(i) * 100D / total) + ")", () -> values.get(n), v -> values.set(n, v)));
        }
        form(this, fields);
    }

    public void event(final SbConfig.Event e) {
        final ArrayList<Entry> entries = new ArrayList<>();
        // Toggling rebuilds this menu so the label shows the new state. Each Menu gets this screen
        // as its parent, so closing any rebuilt menu returns to the main tiles, not to the
        // previous menu.
        entries.add(new Entry(s("enabled") + ": " + s(e.enabled ? "on" : "off"), "minecraft:lever", () -> { e.enabled = !e.enabled; event(e); }));
        entries.add(entry("schedule", "clock", () -> form(this, List.of(
                f("interval", () -> e.interval, v -> e.interval = v),
                f("chance", () -> e.chance, v -> e.chance = v),
                f("warningtime", () -> e.warning, v -> e.warning = v),
                f("mindistance", () -> e.minDistance, v -> e.minDistance = v),
                f("maxdistance", () -> e.maxDistance, v -> e.maxDistance = v)))));
        entries.add(entry("unlock", "experience_bottle", () -> form(this, List.of(
                f("minday", () -> e.minDay, v -> e.minDay = v),
                f("origindistance", () -> e.minOriginDistance, v -> e.minOriginDistance = v),
                f("wins", () -> e.requiresWins, v -> e.requiresWins = v)))));
        entries.add(entry("platform", "smooth_stone", () -> platform(e)));
        // Airdrop events get a chest loot editor; every other kind gets opponents, combat numbers
        // and bonus rewards from its battle settings.
        if (e.kind.equals("airdrop"))
            entries.add(entry("chests", "chest", () -> minecraft.gui.setScreen(new ObEventEditor.Chests(this, e.loot))));
        else {
            entries.add(entry("opponents", "zombie_spawn_egg", () -> minecraft.gui.setScreen(new ObEventEditor.Mobs(this, e.battle.mobs))));
            entries.add(entry("combat", "iron_sword", () -> form(this, List.of(
                    f("health", () -> e.health, v -> e.health = v),
                    f("count", () -> e.count, v -> e.count = v),
                    f("duration", () -> e.duration, v -> e.duration = v)))));
            entries.add(entry("bonus", "diamond", () -> minecraft.gui.setScreen(new ObEventEditor.LootList(this, null, e.battle.bonus, null))));
        }
        entries.add(entry("guide", "book", () -> info(e.kind, eventInfo(e))));
        menu(e.kind, entries);
    }

    /**
     * Each toggle reopens this menu so the labels show the flipped states. The labels show the
     * current choice rather than the action a click takes.
     */
    void platform(final SbConfig.Event e) {
        menu("platform", List.of(
                new Entry(s(e.automatic ? "automatic" : "manual"), "minecraft:smooth_stone", () -> { e.automatic = !e.automatic; platform(e); }),
                new Entry(s(e.removePlatform ? "remove" : "keep"), "minecraft:clock", () -> { e.removePlatform = !e.removePlatform; platform(e); }),
                new Entry(s(e.defer ? "defer" : "cancel"), "minecraft:clock", () -> { e.defer = !e.defer; platform(e); }),
                entry("geometry", "smooth_stone", () -> form(this, List.of(
                        f("size", () -> e.size, v -> e.size = v),
                        f("height", () -> e.height, v -> e.height = v),
                        f("cleanupdelay", () -> e.cleanup, v -> e.cleanup = v)))),
                entry("guide", "book", () -> info("platform", s("platformhelp")))));
    }

    /**
     * Reads the first six chest rules and tier names, so both lists need at least six entries. For
     * each tier it writes a chance and roll range line, then one line per loot item with its count
     * range and weight.
     */
    static String loot(final ObRules rules) {
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            final ObRules.Chest c = rules.chests.get(i);
            text.append(ObRules.TIERS.get(i)).append(": ").append(c.chance).append("% \u00b7 ").append(c.minRolls).append("\u2013").append(c.maxRolls).append("\n");
            for (final ObRules.Loot l : c.loot)
                text.append(itemName(l.item)).append(" \u00d7 ").append(l.min).append("\u2013").append(l.max)
                        .append(" \u00b7 ").append(s("weight")).append(" ").append(l.weight).append("\n");
        }
        return text.toString();
    }

    /**
     * Same percentage rule as weights(): each weight over the sum to one decimal, and 0.0% for
     * every entry when the sum is zero.
     */
    static String weightInfo(final List<Integer> weights, final String[] names) {
        final int total = weights.stream().mapToInt(Integer::intValue).sum();
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < names.length; i++)
            text.append(s(names[i])).append(": ").append(String.format(Locale.ROOT, "%.1f%%",
                    total == 0 ? 0D : weights.get(i) * 100D / total)).append("\n");
        return text.toString();
    }

    static String combatInfo(final SbConfig.Event e) {
        final StringBuilder text = new StringBuilder("\n");
        // Each mob's share comes from its weight over the sum of all mob weights. Gear slots with
        // an empty item are left out, and the bonus rewards follow under their own heading.
        final int total = e.battle.mobs.stream().mapToInt(m -> m.weight).sum();
        for (final ObRules.MobRule mob : e.battle.mobs) {
            text.append(itemName(mob.id + "_spawn_egg")).append(": ").append(String.format(Locale.ROOT, "%.1f%%",
                    total == 0 ? 0D : mob.weight * 100D / total)).append("\n");
            for (final ObRules.Gear gear : mob.gear)
                if (!gear.item.isEmpty())
                    text.append(itemName(gear.item)).append(" \u00b7 ").append(tr("equipchance"))
                            .append(" ").append(gear.chance).append("% \u00b7 ").append(tr("dropchance"))
                            .append(" ").append(gear.dropChance).append("%\n");
        }
        text.append(s("bonus")).append("\n");
        for (final ObConfig.Reward reward : e.battle.bonus)
            text.append(itemName(reward.item)).append(" \u00d7 ").append(reward.count).append("\n");
        return text.toString();
    }

    /**
     * The requirement text gets size twice and then height as format arguments. The tail switches
     * on kind: airdrops list their chest loot, and other kinds list count, health, duration and
     * the combat breakdown.
     */
    static String eventInfo(final SbConfig.Event e) {
        return s(e.kind) + " \u00b7 " + s(e.enabled ? "on" : "off") + "\n"
                + s("interval") + ": " + e.interval + "\n" + s("chance") + ": " + e.chance + "%\n"
                + s("warningtime") + ": " + e.warning + "\n" + s("mindistance") + ": " + e.minDistance + "\u2013" + e.maxDistance + "\n"
                + s("requirement", e.size, e.size, e.height) + "\n" + s(e.automatic ? "automatic" : "manual") + " / " + s(e.removePlatform ? "remove" : "keep") + "\n"
                + s("minday") + ": " + e.minDay + "\n" + s("origindistance") + ": " + e.minOriginDistance + "\n"
                + s("wins") + ": " + e.requiresWins + "\n"
                + (e.kind.equals("airdrop") ? loot(e.loot) : s("count") + ": " + e.count + "\n" + s("health") + ": " + e.health
                + "\n" + s("duration") + ": " + e.duration + combatInfo(e)) + "\n\n" + s("platformhelp");
    }

    /**
     * A paged list of entries that always closes back to the screen it was opened from.
     */
    public static final class Menu extends ObUi {
        final Screen parent;
        final List<Entry> entries;
        int page;

        Menu(final Screen parent, final String key, final List<Entry> entries) {
            super("skyworlds.sb." + key);
            this.parent = parent;
            this.entries = entries;
        }

        @Override
        protected void init() {
            layout();
            // Rows per page come from the usable height, with at least one row. With h = 240 that
            // is (240 - 105) / 27 = 5 rows, so page 1 shows entries 5 to 9.
            final int rows = Math.max(1, (h - 105) / 27);
            for (int i = 0; i < rows && page * rows + i < entries.size(); i++) {
                final Entry e = entries.get(page * rows + i);
                icons.add(new Icon(e.icon, left + 12, top + 41 + i * 27));
                button(e.label, left + 36, top + 38 + i * 27, w - 48, e.action);
            }
            // Turning the page stores the new page index and rebuilds, so init() lays out the next
            // slice of entries.
            pages(page, rows, entries.size(), p -> { page = p; rebuildWidgets(); });
            footer(this::onClose);
        }

        @Override
        public void onClose() {
            // Going back reopens the parent screen instance, so its state and any edits to the
            // draft carry over.
            minecraft.gui.setScreen(parent);
        }
    }
}
