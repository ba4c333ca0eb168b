/*
 * Shows a four-tab guide built from a server-sent view: progress in the current phase, the block
 * pool of a chosen phase, that phase's reward cycle, and its event chances. Each time it runs,
 * init rebuilds every widget, label and icon from the fields tab, phase and page. Every button
 * changes those fields and calls rebuildWidgets, so init runs again and the screen redraws. The
 * progress bar is painted in extractRenderState instead of being a widget. Tiles and event buttons
 * open Info screens, and closing an Info screen comes back here.
 */
package dev.ralvifen.skyworlds.client;

import dev.ralvifen.skyworlds.ObConfig;
import dev.ralvifen.skyworlds.ObNetwork;
import dev.ralvifen.skyworlds.ObRules;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public final class ObScreen extends ObUi {
    public final ObNetwork.View view;
    /**
     * Index into the tabs array built in init: 0 progress, 1 phases, 2 rewards, 3 events.
     */
    public int tab;
    /**
     * Phase being browsed on tabs 1 to 3. It starts at the player's current phase and is stepped
     * only by the arrow buttons, which reset page to 0.
     */
    public int phase;
    public int page;

    public ObScreen(ObNetwork.View view) {
        super("skyworlds.ui.guide");
        this.view = view;
        phase = view.config.phase(view.mined);
        // The note is drawn at the bottom of the panel by ObUi; an empty message leaves it blank.
        note = view.message.isEmpty() ? "" : Component.translatable(view.message).getString();
    }

    @Override protected void init() {
        layout();
        ObConfig c = view.config;
        // On the progress tab the rules follow the player's mined count. The other tabs use the
        // first block count of the browsed phase, so rewards and events match that phase.
        ObRules rules = c.rules(tab == 0 ? view.mined : c.start(phase));
        String[] tabs = {"progress","phases","rewards","events"};
        for (int i = 0; i < 4; i++) {
            int n = i;
            // Each tab button takes a quarter of the inner width. The loop index is copied into n
            // so the lambda can capture it.
            button(tr(tabs[i]), left + 8 + i * (w - 16) / 4, top + 32, (w - 20) / 4, () -> {
                tab = n; page = 0; rebuildWidgets();
            }).active = tab != i;
        }
        if (tab == 0) {
            int current = c.phase(view.mined);
            label(view.oneblock ? phaseName(c, current) : tr("notworld"), left + 12, top + 65, w - 24);
            label(tr("mined", view.mined), left + 12, top + 82, w - 24);
            // In the last phase the text says endless; otherwise it shows the start of the next
            // phase minus mined, e.g. start 300 and mined 250 gives 50.
            label(current == c.phases.size() - 1 ? tr("endless") : tr("until", c.start(current + 1) - view.mined), left + 12, top + 112, w - 24);
            icons.add(new Icon(view.block, left + 12, top + 130));
            label(tr("current", itemName(view.block)), left + 34, top + 134, w - 48);
            ObConfig.Reward reward = rules.rewards.get((int) ((view.mined / rules.rewardEvery) % rules.rewards.size()));
            icons.add(new Icon(reward.item, left + 12, top + 152));
            label(tr("bonus", rules.rewardEvery - view.mined % rules.rewardEvery, reward.count, itemName(reward.item)), left + 34, top + 155, w - 48);
            button(tr("how"), left + 10, top + h - 27, 100, () -> info("minecraft:grass_block", tr("rules")));
        } else if (tab == 1) {
            button("‹", left + 10, top + 59, 24, () -> { phase--; page = 0; rebuildWidgets(); }).active = phase > 0;
            button("›", left + w - 34, top + 59, 24, () -> { phase++; page = 0; rebuildWidgets(); }).active = phase < c.phases.size() - 1;
            label(phaseName(c, phase) + " · " + c.start(phase) + "–" + (phase == c.phases.size() - 1 ? "∞" : c.start(phase + 1) - 1), left + 42, top + 65, w - 84);
            List<String> pool = c.phases.get(phase).blocks;
            // Columns are about 74 px wide, with at least 3. Rows are 48 px tall and fill h - 145,
            // with at least one row. For example, w 640 and h 400 give 8 columns and 5 rows, or 40
            // tiles per page.
            int cols = Math.max(3, (w - 20) / 74);
            int size = Math.max(cols, ((h - 145) / 48) * cols);
            int cw = (w - 20) / cols;
            // Clamps page to the last valid page, for instance after a resize shrinks the grid.
            page = Math.min(page, Math.max(0, (pool.size() - 1) / size));
            for (int i = 0; i < size && page * size + i < pool.size(); i++) {
                int index = page * size + i;
                // An ordered pool is shown starting from where the sequence stands when the phase
                // begins. With start 100 and 8 blocks, index 0 maps to entry 100 % 8 = 4. A random
                // pool keeps list order.
                int actual = c.randomBlocks ? index : (int) ((c.start(phase) + index) % pool.size());
                String id = pool.get(actual);
                tile(id, index + 1 + ". " + itemName(id), left + 10 + (i % cols) * cw, top + 86 + (i / cols) * 48, cw - 4,
                        () -> info(id, itemName(id) + "\n\n" + tr(c.randomBlocks ? "randomhelp" : "orderedhelp") + "\n\n" + tr("drops")));
            }
            pages(page, size, pool.size(), p -> { page = p; rebuildWidgets(); });
        } else if (tab == 2) {
            phaseNav();
            // The full cycle length is rewardEvery times the reward count. It is computed as a
            // long so the product cannot overflow int.
            label(tr("rewardcycle", rules.rewardEvery, (long) rules.rewardEvery * rules.rewards.size()), left + 10, top + 82, w - 20);
            int cols = Math.max(3, (w - 20) / 74);
            int size = Math.max(cols, ((h - 145) / 48) * cols);
            int cw = (w - 20) / cols;
            page = Math.min(page, Math.max(0, (rules.rewards.size() - 1) / size));
            for (int i = 0; i < size && page * size + i < rules.rewards.size(); i++) {
                int index = page * size + i;
                ObConfig.Reward r = rules.rewards.get(index);
                // The caption is the block count that earns this reward; with every 50, the first
                // tile reads 50 and the second 100.
                tile(r.item, (index + 1) * rules.rewardEvery + " · ×" + r.count, left + 10 + (i % cols) * cw, top + 98 + (i / cols) * 48, cw - 4,
                        () -> info(r.item, itemName(r.item) + " ×" + r.count + "\n\n" + tr("rewardhelp", (index + 1) * rules.rewardEvery, (long) rules.rewardEvery * rules.rewards.size())));
            }
            pages(page, size, rules.rewards.size(), p -> { page = p; rebuildWidgets(); });
        } else {
            phaseNav();
            String[] names = {"passive","angry","hostile","chests","bonusitems","battle"};
            String[] ids = {"minecraft:cow_spawn_egg","minecraft:wolf_spawn_egg","minecraft:zombie_spawn_egg","minecraft:chest","minecraft:diamond","minecraft:iron_sword"};
            int[] chances = {rules.passiveChance,rules.angryChance,rules.hostileChance,rules.chestChance,rules.rewardChance,rules.battleChance};
            // Six events are shown four per page in a 2×2 grid, so page 1 holds only the last two.
            for (int i = 0; i < 4 && page * 4 + i < 6; i++) {
                int n = page * 4 + i;
                int x = left + 10 + (i % 2) * ((w - 20) / 2), y = top + 86 + (i / 2) * 42;
                button(tr(names[n]) + ": " + chances[n] + "%", x + 23, y, (w - 20) / 2 - 27, 36,
                        () -> info(ids[n], tr(names[n]) + ": " + chances[n] + "%\n\n" + tr("eventhelp", rules.cooldown) + "\n\n" + details(rules, n)));
                icons.add(new Icon(ids[n], x + 2, y + 10));
            }
            pages(page, 4, 6, p -> { page = p; rebuildWidgets(); });
        }
        footer(this::onClose);
    }

    /**
     * Gives the same arrows as the phases tab, but with the phase name only and no block range.
     */
    private void phaseNav() {
        button("‹", left + 10, top + 59, 24, () -> { phase--; page = 0; rebuildWidgets(); }).active = phase > 0;
        button("›", left + w - 34, top + 59, 24, () -> { phase++; page = 0; rebuildWidgets(); }).active = phase < view.config.phases.size() - 1;
        label(phaseName(view.config, phase), left + 42, top + 65, w - 84);
    }

    /**
     * n follows the names array in init: 0 passive, 1 angry, 2 hostile, 3 chests, 4 bonus items, 5
     * battle.
     */
    private String details(ObRules r, int n) {
        StringBuilder text = new StringBuilder(tr((new String[]{"passivehelp","angryhelp","hostilehelp","chestshelp","bonusitemshelp","battlehelp"})[n])).append("\n\n");
        if (n == 3) {
            // Reads six chest tiers by position, paired with the label at the same index in
            // ObRules.TIERS.
            for (int i = 0; i < 6; i++) {
                ObRules.Chest chest = r.chests.get(i);
                text.append(ObRules.TIERS.get(i)).append(": ").append(chest.chance).append("%\n");
                for (ObRules.Loot loot : chest.loot) if (loot.weight > 0)
                    text.append(itemName(loot.item)).append(" ×").append(loot.min).append("–").append(loot.max).append("; ");
                text.append("\n");
            }
        } else if (n == 4) {
            for (ObConfig.Reward reward : r.rewards) text.append(itemName(reward.item)).append(" ×").append(reward.count).append("\n");
        } else {
            List<ObRules.MobRule> mobs = n == 0 ? r.passive : n == 1 ? r.angry : n == 2 ? r.hostile : r.battle.mobs;
            // Each mob's share is its weight over the sum of all weights; weights 3 and 1 give
            // 75.0% and 25.0%. Entries with zero weight are not listed.
            int sum = mobs.stream().mapToInt(m -> m.weight).sum();
            for (ObRules.MobRule m : mobs) if (m.weight > 0) {
                // The spawn egg's item name serves as the mob's display name.
                text.append(itemName(m.id + "_spawn_egg")).append(" · ").append(String.format(Locale.ROOT, "%.1f%%", 100.0 * m.weight / sum)).append("\n");
                for (ObRules.Gear g : m.gear) if (!g.item.isEmpty())
                    text.append(itemName(g.item)).append(": ").append(g.chance).append("% / ").append(tr("dropchance")).append(": ").append(g.dropChance).append("%\n");
            }
            if (n == 5) {
                text.append(tr("battlesize")).append(": ").append(r.battle.count).append("\n")
                        .append(tr("battletime")).append(": ").append(r.battle.seconds).append("\n");
                for (ObConfig.Reward reward : r.battle.bonus) text.append(itemName(reward.item)).append(" ×").append(reward.count).append("\n");
            }
        }
        return text.toString();
    }

    private void info(String icon, String body) { minecraft.gui.setScreen(new Info(this, "skyworlds.ui.details", icon, body)); }

    @Override public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float d) {
        super.extractRenderState(g, mx, my, d);
        if (tab == 0) {
            ObConfig c = view.config;
            int p = c.phase(view.mined);
            // Computes the completed fraction of the phase; the last phase always shows full.
            // Example: start 100, length 200, mined 150 gives 0.25.
            double fraction = p == c.phases.size() - 1 ? 1 : (double) (view.mined - c.start(p)) / c.phases.get(p).length;
            g.fill(left + 12, top + 98, left + w - 12, top + 104, 0xFF314258);
            g.fill(left + 12, top + 98, left + 12 + (int) ((w - 24) * fraction), top + 104, 0xFF70D8B4);
        }
    }
}
