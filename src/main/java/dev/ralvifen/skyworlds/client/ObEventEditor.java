/*
 * Builds a tree of editor screens for one phase's rules: a menu of seven categories leads to
 * number forms, weighted mob lists, chest tiers, loot and reward lists, gear slots and battle
 * settings. Every screen edits the ObRules object returned by parent.draft.editRules(phase) in
 * place, through getter and setter lambdas, so edits need no separate apply step on these screens.
 * Each screen keeps the screen that opened it and returns there on close. Paged screens store
 * their page index and call rebuildWidgets, which reruns init with the new page. Form is the
 * shared leaf that turns Field records into labelled integer inputs.
 */
package dev.ralvifen.skyworlds.client;

import dev.ralvifen.skyworlds.ObConfig;
import dev.ralvifen.skyworlds.ObRules;

import java.util.List;
import java.util.Locale;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.screens.Screen;

/** Event editor for a single phase's rules. */
public final class ObEventEditor extends ObUi {
    public final ObEditor parent;
    public final int phase;
    /**
     * Every sub-screen receives this same object or one of its lists, so their edits all write
     * into it.
     */
    public final ObRules rules;
    /**
     * Index of the category page shown by init, kept across rebuilds.
     */
    private int page;

    public ObEventEditor(ObEditor parent, int phase) {
        super("skyworlds.ui.phaseevents");
        this.parent = parent;
        this.phase = phase;
        // Fetched once here, so every screen opened from this editor works on the same rules
        // instance.
        rules = parent.draft.editRules(phase);
        note = tr("draft");
    }

    @Override
    protected void init() {
        layout();
        label((phase + 1) + ". " + phaseName(parent.draft, phase), left + 12, top + 36, w - 24);
        String[] names = {"chances", "passive", "angry", "hostile", "chesttiers", "rewards", "battle"};
        // Rows per page, for example h = 240 gives (240 - 120) / 24 = 5, so the seven categories
        // span page 0 (0 to 4) and page 1 (5 and 6); the floor of 1 keeps a very short screen from
        // showing no rows.
        int rows = Math.max(1, (h - 120) / 24);
        for (int i = 0; i < rows && page * rows + i < names.length; i++) {
            // Copied into a local so the button lambda captures this row's index rather than the
            // loop variable.
            int n = page * rows + i;
            button(tr(names[n]), left + 12, top + 52 + i * 24, w - 24, () -> open(n));
        }
        pages(page, rows, names.length, p -> { page = p; rebuildWidgets(); });
        footer(this::onClose);
    }

    /**
     * The index follows the order of the names array in init; the switch has no default, so any
     * other value opens nothing.
     */
    public void open(int n) {
        switch (n) {
            case 0 -> minecraft.gui.setScreen(new Form(this, "chances", List.of(
                f("passivechance", () -> rules.passiveChance, v -> rules.passiveChance = v),
                f("angrychance", () -> rules.angryChance, v -> rules.angryChance = v),
                f("hostilechance", () -> rules.hostileChance, v -> rules.hostileChance = v),
                f("chestchance", () -> rules.chestChance, v -> rules.chestChance = v),
                f("rewardchance", () -> rules.rewardChance, v -> rules.rewardChance = v),
                f("battlechance", () -> rules.battleChance, v -> rules.battleChance = v),
                f("cooldown", () -> rules.cooldown, v -> rules.cooldown = v))));
            case 1 -> minecraft.gui.setScreen(new Mobs(this, rules.passive));
            case 2 -> minecraft.gui.setScreen(new Mobs(this, rules.angry));
            case 3 -> minecraft.gui.setScreen(new Mobs(this, rules.hostile));
            case 4 -> minecraft.gui.setScreen(new Chests(this, rules));
            // Reward mode: loot is null, and the interval action opens a one-field form for
            // rewardEvery.
            case 5 -> minecraft.gui.setScreen(new LootList(this, null, rules.rewards,
                () -> minecraft.gui.setScreen(new Form(this, "rewardevery",
                    List.of(f("rewardevery", () -> rules.rewardEvery, v -> rules.rewardEvery = v))))));
            case 6 -> minecraft.gui.setScreen(new Battle(this, rules.battle));
        }
    }

    @Override public void onClose() { minecraft.gui.setScreen(parent); }

    /** One editable number: label, current value, and how to change it. */
    public record Field(String label, IntSupplier get, IntConsumer set) {}
    /**
     * The label is translated once here, so Form shows it as given.
     */
    static Field f(String key, IntSupplier get, IntConsumer set) { return new Field(tr(key), get, set); }

    /** Field-list editor: one value per row. */
    public static final class Form extends ObUi {
        final Screen parent;
        final List<Field> fields;
        int page;
        /**
         * Optional; when set, init adds a remove button that runs it.
         */
        Runnable remove;

        public Form(Screen parent, String title, List<Field> fields) {
            super("skyworlds.ui." + title);
            this.parent = parent;
            this.fields = fields;
        }
        /**
         * Returns this so a caller can build and configure the form in one expression.
         */
        Form remove(Runnable action) { remove = action; return this; }

        @Override
        protected void init() {
            layout();
            // For example h = 230 gives (230 - 100) / 26 = 5 fields per page.
            int rows = Math.max(1, (h - 100) / 26);
            for (int i = 0; i < rows && page * rows + i < fields.size(); i++) {
                Field f = fields.get(page * rows + i);
                int y = top + 38 + i * 26;
                label(f.label, left + 12, y + 6, w / 2 - 24);
                // The box starts with the current value; any text that is not a valid int, such as
                // empty text, letters or a number beyond int range, is written as -1.
                field(f.label, f.get.getAsInt() + "", left + w / 2, y, w / 2 - 12,
                    t -> { try { f.set.accept(Integer.parseInt(t)); } catch (NumberFormatException e) { f.set.accept(-1); } });
            }
            pages(page, rows, fields.size(), p -> { page = p; rebuildWidgets(); });
            if (remove != null) button(tr("remove"), left + 10, top + h - 27, 90, remove);
            footer(this::onClose);
        }

        @Override public void onClose() { minecraft.gui.setScreen(parent); }
    }

    /**
     * Always lists six tiers, so rules.chests and ObRules.TIERS must each hold at least six
     * entries or get throws.
     */
    public static final class Chests extends ObUi {
        final Screen parent;
        final ObRules rules;
        int page;

        public Chests(Screen parent, ObRules rules) {
            super("skyworlds.ui.chesttiers");
            this.parent = parent;
            this.rules = rules;
        }

        @Override
        protected void init() {
            layout();
            int rows = Math.max(1, (h - 110) / 25);
            for (int i = 0; i < rows && page * rows + i < 6; i++) {
                int n = page * rows + i;
                // The chest object is captured by the button, so the Chest screen edits it
                // directly.
                ObRules.Chest c = rules.chests.get(n);
                icons.add(new Icon("minecraft:chest", left + 12, top + 40 + i * 25));
                button(ObRules.TIERS.get(n) + ": " + c.chance + "%", left + 36, top + 37 + i * 25, w - 48,
                    () -> minecraft.gui.setScreen(new Chest(this, c, n)));
            }
            pages(page, rows, 6, p -> { page = p; rebuildWidgets(); });
            note = tr("sum100");
            footer(this::onClose);
        }

        @Override public void onClose() { minecraft.gui.setScreen(parent); }
    }

    public static final class Chest extends ObUi {
        final Screen parent;
        final ObRules.Chest chest;
        final int tier;

        /**
         * tier indexes ObRules.TIERS for the heading only; all edits go through chest.
         */
        public Chest(Screen parent, ObRules.Chest chest, int tier) {
            super("skyworlds.ui.chesttiers");
            this.parent = parent;
            this.chest = chest;
            this.tier = tier;
        }

        @Override
        protected void init() {
            layout();
            icons.add(new Icon("minecraft:chest", left + 12, top + 36));
            label(ObRules.TIERS.get(tier), left + 36, top + 42, w - 48);
            button(tr("tierchance"), left + 12, top + 65, w - 24,
                () -> minecraft.gui.setScreen(new Form(this, "chesttiers", List.of(
                    f("tierchance", () -> chest.chance, v -> chest.chance = v),
                    f("minrolls", () -> chest.minRolls, v -> chest.minRolls = v),
                    f("maxrolls", () -> chest.maxRolls, v -> chest.maxRolls = v)))));
            button(tr("loot"), left + 12, top + 94, w - 24,
                () -> minecraft.gui.setScreen(new LootList(this, chest.loot, null, null)));
            footer(this::onClose);
        }

        @Override public void onClose() { minecraft.gui.setScreen(parent); }
    }

    /** Loot-table or reward item list; weighted tables show their odds. */
    public static final class LootList extends ObUi {
        final Screen parent;
        final List<ObRules.Loot> loot;        // loot-table mode, or
        final List<ObConfig.Reward> rewards;  // reward mode
        final Runnable interval;              // the reward list's interval button
        int page;

        public LootList(Screen parent, List<ObRules.Loot> loot, List<ObConfig.Reward> rewards, Runnable interval) {
            super("skyworlds.ui.loot");
            this.parent = parent;
            this.loot = loot;
            this.rewards = rewards;
            this.interval = interval;
        }

        @Override
        protected void init() {
            layout();
            int total = loot == null ? rewards.size() : loot.size();
            // At least three columns; for example w = 300 gives 280 / 84 = 3 columns, each cw = 93
            // pixels wide.
            int cols = Math.max(3, (w - 20) / 84);
            // Page size is whole rows of tiles, never less than one row; with h = 259, (144 / 48)
            // * 3 = 9 tiles.
            int size = Math.max(cols, ((h - 115) / 48) * cols);
            int cw = (w - 20) / cols;
            // Pulls the page back when the list has shrunk, for example after removing the tenth
            // of ten entries with size 9, (9 - 1) / 9 = 0 moves page 1 to page 0; an empty list
            // also gives page 0.
            page = Math.min(page, Math.max(0, (total - 1) / size));
            for (int i = 0; i < size && page * size + i < total; i++) {
                int n = page * size + i;
                String id = loot == null ? rewards.get(n).item : loot.get(n).item;
                // Rewards show their count; loot shows its range and its share of the summed
                // weights, with negative weights counted as zero in the sum, so weights 3 and 1
                // show 75.0% and 25.0%.
                String text = loot == null ? "×" + rewards.get(n).count
                    : loot.get(n).min + "–" + loot.get(n).max + " · "
                        + percent(loot.get(n).weight, loot.stream().mapToInt(l -> Math.max(0, l.weight)).sum());
                // Tiles fill left to right: column i % cols, row i / cols.
                tile(id, text, left + 10 + (i % cols) * cw, top + 37 + (i / cols) * 48, cw - 4, () -> {
                    // The lambdas look up index n on each call, so the form acts on whatever entry
                    // sits at n at that time.
                    List<Field> fields = loot == null ? List.of(
                        f("quantity", () -> rewards.get(n).count, v -> rewards.get(n).count = v))
                        : List.of(
                            f("mincount", () -> loot.get(n).min, v -> loot.get(n).min = v),
                            f("maxcount", () -> loot.get(n).max, v -> loot.get(n).max = v),
                            f("weight", () -> loot.get(n).weight, v -> loot.get(n).weight = v));
                    Form form = new Form(this, "entry", fields);
                    // Removal is offered only while more than one entry exists, so this form
                    // cannot empty the list.
                    if (total > 1) form.remove(() -> {
                        // Removes by index, and the list screen is then shown again.
                        if (loot == null) rewards.remove(n); else loot.remove(n);
                        minecraft.gui.setScreen(this);
                    });
                    minecraft.gui.setScreen(form);
                });
            }
            pages(page, size, total, p -> { page = p; rebuildWidgets(); });
            // The picked id is appended as a new reward with count 1, or a new ObRules.Loot built
            // from the id and 1.
            button(tr("add"), left + 10, top + h - 27, 70,
                () -> minecraft.gui.setScreen(new ObEditor.Picker(this, false,
                    id -> { if (loot == null) rewards.add(new ObConfig.Reward(id, 1)); else loot.add(new ObRules.Loot(id, 1)); })))
                .active = total < 32;
            // Only the event editor's reward list passes an interval action.
            if (interval != null) button(tr("interval"), left + 86, top + h - 27, 100, interval);
            footer(this::onClose);
        }

        @Override public void onClose() { minecraft.gui.setScreen(parent); }
    }

    /**
     * A zero total yields 0.0 instead of dividing by zero; Locale.ROOT keeps a dot as decimal
     * mark, so 1 of 3 gives "33.3%".
     */
    static String percent(int n, int total) {
        return String.format(Locale.ROOT, "%.1f%%", total == 0 ? 0.0 : 100.0 * n / total);
    }

    /** Weighted creature list; each row shows its spawn odds. */
    public static final class Mobs extends ObUi {
        final Screen parent;
        final List<ObRules.MobRule> mobs;
        int page;

        public Mobs(Screen parent, List<ObRules.MobRule> mobs) {
            super("skyworlds.ui.mobweights");
            this.parent = parent;
            this.mobs = mobs;
        }

        @Override
        protected void init() {
            layout();
            int rows = Math.max(1, (h - 110) / 25);
            // Negative weights count as zero in the total, while each row's percent uses its raw
            // weight.
            int total = mobs.stream().mapToInt(m -> Math.max(0, m.weight)).sum();
            for (int i = 0; i < rows && page * rows + i < mobs.size(); i++) {
                ObRules.MobRule m = mobs.get(page * rows + i);
                // The icon and display name come from the item id formed by appending _spawn_egg
                // to the mob id.
                String egg = m.id + "_spawn_egg";
                icons.add(new Icon(egg, left + 12, top + 40 + i * 25));
                // The mob rule is captured by reference, so the Mob screen edits it in this list.
                button(itemName(egg) + " · " + percent(m.weight, total), left + 36, top + 37 + i * 25, w - 48,
                    () -> minecraft.gui.setScreen(new Mob(this, m)));
            }
            pages(page, rows, mobs.size(), p -> { page = p; rebuildWidgets(); });
            footer(this::onClose);
        }

        @Override public void onClose() { minecraft.gui.setScreen(parent); }
    }

    /**
     * Row 0 edits the spawn weight; rows 1 to 6 open gear slots, with mob.gear index n - 1.
     */
    public static final class Mob extends ObUi {
        final Screen parent;
        final ObRules.MobRule mob;
        int page;

        public Mob(Screen parent, ObRules.MobRule mob) {
            super("skyworlds.ui.mobgear");
            this.parent = parent;
            this.mob = mob;
        }

        @Override
        protected void init() {
            layout();
            int rows = Math.max(1, (h - 110) / 25);
            String[] slots = {"weight", "head", "chestarmor", "legs", "feet", "mainhand", "offhand"};
            for (int i = 0; i < rows && page * rows + i < slots.length; i++) {
                int n = page * rows + i;
                // Only the weight row shows its value in the button label.
                button(tr(slots[n]) + (n == 0 ? ": " + mob.weight : ""), left + 12, top + 37 + i * 25, w - 24, () -> {
                    if (n == 0) minecraft.gui.setScreen(new Form(this, "mobweights",
                        List.of(f("weight", () -> mob.weight, v -> mob.weight = v))));
                    else minecraft.gui.setScreen(new Gear(this, mob.gear.get(n - 1), n - 1));
                });
            }
            pages(page, rows, slots.length, p -> { page = p; rebuildWidgets(); });
            footer(this::onClose);
        }

        @Override public void onClose() { minecraft.gui.setScreen(parent); }
    }

    /** One gear slot; the picker only offers items that fit that slot. */
    public static final class Gear extends ObUi {
        final Screen parent;
        final ObRules.Gear gear;
        final int slot; // 0 head, 1 chest, 2 legs, 3 feet, 4 mainhand, 5 offhand

        public Gear(Screen parent, ObRules.Gear gear, int slot) {
            super("skyworlds.ui.mobgear");
            this.parent = parent;
            this.gear = gear;
            this.slot = slot;
        }

        @Override
        protected void init() {
            layout();
            // An empty item string means vanilla gear, so no icon is drawn.
            if (!gear.item.isEmpty()) icons.add(new Icon(gear.item, left + 12, top + 38));
            label(gear.item.isEmpty() ? tr("vanillagear") : itemName(gear.item), left + 36, top + 44, w - 48);
            button(tr("chooseitem"), left + 12, top + 65, w - 24,
                () -> minecraft.gui.setScreen(new ObEditor.Picker(this, false, id -> gear.item = id,
                    id -> ObRules.gearFits(id, slot))));
            button(tr("chances"), left + 12, top + 94, w - 24,
                () -> minecraft.gui.setScreen(new Form(this, "mobgear", List.of(
                    f("equipchance", () -> gear.chance, v -> gear.chance = v),
                    f("dropchance", () -> gear.dropChance, v -> gear.dropChance = v)))));
            // Clearing the item and rebuilding updates the heading and icon at once.
            button(tr("vanillagear"), left + 10, top + h - 27, 110, () -> { gear.item = ""; rebuildWidgets(); });
            footer(this::onClose);
        }

        @Override public void onClose() { minecraft.gui.setScreen(parent); }
    }

    /**
     * Battle settings: size and duration, its own mob list and its bonus rewards.
     */
    public static final class Battle extends ObUi {
        final Screen parent;
        final ObRules.Battle battle;

        public Battle(Screen parent, ObRules.Battle battle) {
            super("skyworlds.ui.battle");
            this.parent = parent;
            this.battle = battle;
        }

        @Override
        protected void init() {
            layout();
            button(tr("battlesize"), left + 12, top + 38, w - 24,
                () -> minecraft.gui.setScreen(new Form(this, "battle", List.of(
                    f("battlesize", () -> battle.count, v -> battle.count = v),
                    f("battletime", () -> battle.seconds, v -> battle.seconds = v)))));
            button(tr("hostile"), left + 12, top + 67, w - 24,
                () -> minecraft.gui.setScreen(new Mobs(this, battle.mobs)));
            button(tr("battlebonus"), left + 12, top + 96, w - 24,
                () -> minecraft.gui.setScreen(new LootList(this, null, battle.bonus, null)));
            button(tr("how"), left + 12, top + 125, w - 24,
                () -> minecraft.gui.setScreen(new Info(this, "skyworlds.ui.battle",
                    "minecraft:iron_sword", tr("battlehelp"))));
            footer(this::onClose);
        }

        @Override public void onClose() { minecraft.gui.setScreen(parent); }
    }
}
