/*
 * A multi-section settings editor that works on a copy of the server's config, so nothing changes
 * remotely until save sends it. The section field picks what init builds, and go resets paging and
 * rebuilds; selected holds the phase index used by the phase and blocks sections and by Entry. A
 * save or progress request sets a waiting state that lasts until a new screen replaces this one or
 * tick gives up after 100 ticks. Entry, Confirm and Mobs edit the same draft through their parent
 * and return to it on close; Picker hands the chosen id to a callback.
 */
package dev.ralvifen.skyworlds.client;

import dev.ralvifen.skyworlds.ObConfig;
import dev.ralvifen.skyworlds.ObNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ObEditor extends ObUi {
    public final ObNetwork.View view;
    /**
     * Working copy of view.config that every widget here writes to; view.config keeps the server's
     * last state, which the setprogress section reads.
     */
    public ObConfig draft;
    public String section = "home";
    /**
     * selected is the phase index shared by the phase, blocks and Entry screens; page is the page
     * of whatever list the section shows, and go resets it to 0.
     */
    public int selected, page;
    /**
     * Set when a request is sent and cleared by the timeout; while set, init shows only the saving
     * notice.
     */
    private boolean pending;
    private int ticks;

    /**
     * An empty server message shows the draft note; otherwise the message is used as a translation
     * key.
     */
    public ObEditor(ObNetwork.View v) { super("skyworlds.ui.settings"); view = v; draft = v.config.copy(); note = v.message.isEmpty() ? tr("draft") : Component.translatable(v.message).getString(); }
    private void go(String s) { section = s; page = 0; rebuildWidgets(); }
    /**
     * Label on the left half and field on the right; y is relative to top, and the label sits 6
     * pixels lower to line up with the field.
     */
    private void number(String key, int value, int y, IntConsumer set) {
        label(tr(key), left + 12, top + y + 6, w / 2 - 24);
        // Unparsable input is stored as -1
        field(tr(key), value + "", left + w / 2, top + y, w / 2 - 12, s -> { try { set.accept(Integer.parseInt(s)); } catch (NumberFormatException e) { set.accept(-1); } });
    }

    /**
     * Opens an Info screen whose parent is this editor, so closing it returns here with the draft
     * intact.
     */
    private void fail(String message) { minecraft.gui.setScreen(new Info(this, "skyworlds.ui.invalid", "minecraft:barrier", message)); }
    /**
     * If validate throws, nothing is sent and its message is shown instead; on success the counter
     * restarts and the rebuild switches to the saving view.
     */
    public void save() {
        try { draft.validate(); pending = true; ticks = 0; ObClient.send(view, "save", draft, 0); rebuildWidgets(); }
        catch (Exception e) { fail(tr("validation") + "\n\n" + e.getMessage()); }
    }

    // Stop waiting for the server's answer after 100 ticks
    @Override public void tick() { if (pending && ++ticks > 100) { pending = false; note = tr("timeout"); rebuildWidgets(); } }
    /**
     * Every rebuild calls layout first, then draws only the current section; each list clamps page
     * to its last valid page in case the list shrank since it was drawn.
     */
    @Override protected void init() {
        layout();
        // Hiding every other control while waiting means no second save or progress request can
        // start.
        if (pending) { label(tr("saving"), left + 12, top + 50, w - 24); footer(this::onClose); return; }
        if (section.equals("home")) {
            String[] names = {"phases", "rewards", "events", "setprogress"};
            String[] icon = {"minecraft:grass_block", "minecraft:chest", "minecraft:zombie_spawn_egg", "minecraft:experience_bottle"};
            for (int i = 0; i < 4; i++) {
                // Two-by-two grid: for i = 3, i % 2 = 1 puts the button in the right column and i
                // / 2 = 1 puts it 48 pixels lower.
                int n = i; int x = left + 12 + i % 2 * (w - 24) / 2, y = top + 40 + i / 2 * 48;
                // Index 1 opens the per-phase phaseRewards list rather than the section its label
                // names.
                button(tr(names[i]), x + 22, y, (w - 24) / 2 - 28, 40, () -> go(n == 1 ? "phaseRewards" : names[n]));
                icons.add(new Icon(icon[i], x, y + 12));
            }
            button(tr(draft.randomBlocks ? "random" : "ordered"), left + 12, top + 142, w - 24, () -> { draft.randomBlocks = !draft.randomBlocks; rebuildWidgets(); });
            button(tr("save"), left + 10, top + h - 27, 105, this::save); footer(this::onClose);
        } else if (section.equals("phases")) {
            // Rows fit the height minus 112 pixels, at least one; with h = 256, (256 - 112) / 24 =
            // 6 rows, and 13 phases give a last page of (13 - 1) / 6 = 2.
            int rows = Math.max(1, (h - 112) / 24); page = Math.min(page, Math.max(0, (draft.phases.size() - 1) / rows));
            // n is captured per button so each click selects its own phase.
            for (int i = 0; i < rows && page * rows + i < draft.phases.size(); i++) { int n = page * rows + i; button((n + 1) + ". " + phaseName(draft, n), left + 10, top + 38 + i * 24, w - 20, () -> { selected = n; go("phase"); }); }
            pages(page, rows, draft.phases.size(), p -> { page = p; rebuildWidgets(); });
            // New phases start with dirt as their only block, are capped at 12 and open at once;
            // the size check inside the lambda repeats the button's active rule.
            button(tr("addphase"), left + 10, top + h - 27, 115, () -> { if (draft.phases.size() < 12) { ObConfig.Phase p = new ObConfig.Phase(); p.blocks.add("minecraft:dirt"); draft.phases.add(p); selected = draft.phases.size() - 1; go("phase"); } }).active = draft.phases.size() < 12; footer(() -> go("home"));
        } else if (section.equals("phase")) {
            // Delete is disabled when one phase remains, so this never empties the list; after
            // removal selected can point past the end, but go shows the phase list, which does not
            // read it.
            ObConfig.Phase p = draft.phases.get(selected); label(tr("name"), left + 12, top + 44, w / 2 - 24); field(tr("name"), p.name, left + w / 2, top + 38, w / 2 - 12, s -> p.name = s); number("length", p.length, 66, i -> p.length = i); button(tr("blocks", p.blocks.size()), left + 12, top + 97, w - 24, () -> go("blocks")); label(tr(selected == draft.phases.size() - 1 ? "lastphase" : "lengthhelp"), left + 12, top + 125, w - 24); button(tr("events"), left + 12, top + 145, w - 24, () -> minecraft.gui.setScreen(new ObEventEditor(this, selected))); button(tr("deletephase"), left + 10, top + h - 27, 120, () -> { draft.phases.remove(selected); go("phases"); }).active = draft.phases.size() > 1; footer(() -> go("phases"));
        } else if (section.equals("blocks") || section.equals("rewards")) {
            // Blocks of the selected phase and the global rewards share one grid, and only rewards
            // get the rewardEvery field above it.
            boolean rewards = section.equals("rewards"); int total = rewards ? draft.rewards.size() : draft.phases.get(selected).blocks.size(); if (rewards) number("rewardevery", draft.rewardEvery, 37, i -> draft.rewardEvery = i); else label(phaseName(draft, selected) + " · " + tr("editentry"), left + 10, top + 44, w - 20);
            // Columns are at least 70 pixels wide with a minimum of 3, and a page holds whole
            // rows; with w = 300 and h = 289, cols = 280 / 70 = 4 and size = (289 - 145) / 48 * 4
            // = 12.
            int cols = Math.max(3, (w - 20) / 70), size = Math.max(cols, (h - 145) / 48 * cols), cw = (w - 20) / cols; page = Math.min(page, Math.max(0, (total - 1) / size));
            // Reward tiles show the count and block tiles the item name; clicking opens Entry for
            // that index.
            for (int i = 0; i < size && page * size + i < total; i++) { int n = page * size + i; String id = rewards ? draft.rewards.get(n).item : draft.phases.get(selected).blocks.get(n); tile(id, (n + 1) + ". " + (rewards ? "×" + draft.rewards.get(n).count : itemName(id)), left + 10 + i % cols * cw, top + 72 + i / cols * 48, cw - 4, () -> minecraft.gui.setScreen(new Entry(this, rewards, n))); }
            pages(page, size, total, p -> { page = p; rebuildWidgets(); });
            // The picker offers blocks for the block list and items for rewards; new rewards start
            // at count 1, and adding stops at 32 rewards or 64 blocks per phase.
            button(tr("add"), left + 10, top + h - 27, 90, () -> minecraft.gui.setScreen(new Picker(this, !rewards, id -> { if (rewards) draft.rewards.add(new ObConfig.Reward(id, 1)); else draft.phases.get(selected).blocks.add(id); }))).active = total < (rewards ? 32 : 64); footer(() -> go(rewards ? "home" : "phase"));
        } else if (section.equals("events") || section.equals("phaseRewards")) {
            int rows = Math.max(1, (h - 110) / 24); page = Math.min(page, Math.max(0, (draft.phases.size() - 1) / rows));
            // Both sections list phases and open the event editor for the clicked one; for
            // phaseRewards, open(5) is called on it after it is shown.
            for (int i = 0; i < rows && page * rows + i < draft.phases.size(); i++) { int n = page * rows + i; button((n + 1) + ". " + phaseName(draft, n), left + 12, top + 38 + i * 24, w - 24, () -> { ObEventEditor e = new ObEventEditor(this, n); minecraft.gui.setScreen(e); if (section.equals("phaseRewards")) e.open(5); }); }
            pages(page, rows, draft.phases.size(), p -> { page = p; rebuildWidgets(); }); footer(() -> go("home"));
        } else if (section.equals("setprogress")) {
            // Reads view.config rather than the draft, so the phases and start values shown are
            // the server's, untouched by unsaved edits.
            label(tr("progresshelp"), left + 12, top + 40, w - 24); int rows = Math.max(1, (h - 115) / 24); page = Math.min(page, Math.max(0, (view.config.phases.size() - 1) / rows));
            // Each button shows what start returns for that phase, the value Confirm later sends
            // as the mined count.
            for (int i = 0; i < rows && page * rows + i < view.config.phases.size(); i++) { int n = page * rows + i; button(phaseName(view.config, n) + " · " + view.config.start(n), left + 12, top + 58 + i * 24, w - 24, () -> minecraft.gui.setScreen(new Confirm(this, n))); }
            pages(page, rows, view.config.phases.size(), p -> { page = p; rebuildWidgets(); }); footer(() -> go("home"));
        }
    }

    /**
     * Edits one draft entry: a reward quantity, where any unparsable input becomes -1, a move made
     * by swapping with a neighbour, or removal, which is disabled on the last entry so the list
     * never empties here. Every action returns to the parent, whose rebuild redraws the list.
     */
    private static final class Entry extends ObUi { final ObEditor parent; final boolean reward; final int index; Entry(ObEditor p, boolean reward, int i) { super("skyworlds.ui.entry"); parent = p; this.reward = reward; index = i; } @Override protected void init() { layout(); String id = reward ? parent.draft.rewards.get(index).item : parent.draft.phases.get(parent.selected).blocks.get(index); icons.add(new Icon(id, left + 12, top + 38)); label(itemName(id), left + 36, top + 43, w - 48); if (reward) { label(tr("quantity"), left + 12, top + 70, w / 2 - 24); field(tr("quantity"), parent.draft.rewards.get(index).count + "", left + w / 2, top + 64, w / 2 - 12, s -> { try { parent.draft.rewards.get(index).count = Integer.parseInt(s); } catch (Exception e) { parent.draft.rewards.get(index).count = -1; } }); } List<?> l = reward ? parent.draft.rewards : parent.draft.phases.get(parent.selected).blocks; button(tr("earlier"), left + 12, top + 98, (w - 28) / 2, () -> { Collections.swap(l, index, index - 1); onClose(); }).active = index > 0; button(tr("later"), left + 16 + (w - 28) / 2, top + 98, (w - 28) / 2, () -> { Collections.swap(l, index, index + 1); onClose(); }).active = index < l.size() - 1; button(tr("remove"), left + 10, top + h - 27, 100, () -> { l.remove(index); onClose(); }).active = l.size() > 1; footer(this::onClose); } @Override public void onClose() { minecraft.gui.setScreen(parent); } }
    /**
     * Sends a progress request with a null config and the phase's start value as mined, then marks
     * the parent pending so it shows the saving notice until replaced or timed out.
     */
    private static final class Confirm extends ObUi { final ObEditor parent; final int phase; Confirm(ObEditor p, int phase) { super("skyworlds.ui.confirm"); parent = p; this.phase = phase; } @Override protected void init() { layout(); label(phaseName(parent.view.config, phase), left + 12, top + 45, w - 24); label(tr("confirmprogress", parent.view.config.start(phase)), left + 12, top + 70, w - 24); label(tr("progresswarning"), left + 12, top + 95, w - 24); button(tr("confirm"), left + 10, top + h - 27, 100, () -> { parent.pending = true; parent.ticks = 0; ObClient.send(parent.view, "progress", null, parent.view.config.start(phase)); minecraft.gui.setScreen(parent); }); footer(this::onClose); } @Override public void onClose() { minecraft.gui.setScreen(parent); } }
    /**
     * Toggles mob ids of one group (0 passive, 1 angry, otherwise hostile) in the draft; unticking
     * the last picked id is ignored, so a group never goes empty, and icons use the id with
     * _spawn_egg appended.
     */
    private static final class Mobs extends ObUi { final ObEditor parent; final int group; int page; Mobs(ObEditor p, int group) { super("skyworlds.ui.events"); parent = p; this.group = group; } @Override protected void init() { layout(); List<String> all = group == 0 ? ObConfig.PASSIVE : group == 1 ? ObConfig.ANGRY : ObConfig.HOSTILE; List<String> picked = group == 0 ? parent.draft.passive : group == 1 ? parent.draft.angry : parent.draft.hostile; int rows = Math.max(1, (h - 100) / 24); for (int i = 0; i < rows && page * rows + i < all.size(); i++) { String id = all.get(page * rows + i), egg = id + "_spawn_egg"; icons.add(new Icon(egg, left + 12, top + 40 + i * 24)); button((picked.contains(id) ? "✓ " : "— ") + itemName(egg), left + 36, top + 37 + i * 24, w - 48, () -> { if (picked.contains(id)) { if (picked.size() > 1) picked.remove(id); } else picked.add(id); rebuildWidgets(); }); } pages(page, rows, all.size(), p -> { page = p; rebuildWidgets(); }); footer(this::onClose); } @Override public void onClose() { minecraft.gui.setScreen(parent); } }

    public static final class Picker extends ObUi {
        private final Screen parent;
        private final boolean blocks;
        private final Consumer<String> accept;
        /**
         * Accepts every id unless the four-argument constructor supplies a filter.
         */
        private Predicate<String> filter = id -> true;
        /**
         * Kept across rebuilds; typing only updates it, and the search button resets the page and
         * rebuilds.
         */
        private String search = "";
        private int page;

        public Picker(Screen parent, boolean blocks, Consumer<String> accept) {
            super("skyworlds.ui.chooseitem");
            this.parent = parent; this.blocks = blocks; this.accept = accept;
        }

        public Picker(Screen parent, boolean blocks, Consumer<String> accept, Predicate<String> filter) {
            this(parent, blocks, accept);
            this.filter = filter;
        }

        @Override protected void init() {
            layout();
            field(tr("search"), search, left + 10, top + 35, w - 90, s -> search = s);
            button(tr("search"), left + w - 76, top + 35, 66, () -> { page = 0; rebuildWidgets(); });
            ArrayList<String> ids = new ArrayList<>();
            // Each rebuild scans the whole item registry, keeping ids that pass the filter and the
            // block or item check and contain the search text, case-insensitively, in either the
            // id or the display name.
            for (Identifier id : BuiltInRegistries.ITEM.keySet()) {
                String value = id.toString();
                if (filter.test(value) && (blocks ? ObConfig.validBlock(value) : ObConfig.validItem(value))
                        && (value.contains(search.toLowerCase(Locale.ROOT)) || itemName(value).toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT)))) ids.add(value);
            }
            // Sorting keeps the order, and so each page, the same between rebuilds.
            Collections.sort(ids);
            // Same grid rule as the editor's list, but with 133 pixels reserved instead of 145.
            int cols = Math.max(3, (w - 20) / 70), size = Math.max(cols, (h - 133) / 48 * cols), cw = (w - 20) / cols;
            page = Math.min(page, Math.max(0, (ids.size() - 1) / size));
            // accept runs before onClose, so the parent already holds the new entry when it is
            // shown again.
            for (int i = 0; i < size && page * size + i < ids.size(); i++) { String id = ids.get(page * size + i); tile(id, itemName(id), left + 10 + i % cols * cw, top + 64 + i / cols * 48, cw - 4, () -> { accept.accept(id); onClose(); }); }
            pages(page, size, ids.size(), p -> { page = p; rebuildWidgets(); });
            footer(this::onClose);
        }

        @Override public void onClose() { minecraft.gui.setScreen(parent); }
    }
}
