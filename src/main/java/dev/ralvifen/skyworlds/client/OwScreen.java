/*
 * Shows fishing progress from a server-sent view: the player's level and catch count, plus a paged
 * grid of catch chances. The grid covers a chosen level from 1 to 100 and the player's luck.
 * selected starts at the player's level, and the arrows move it through choose, which clamps it
 * and rebuilds. The level button, each tile and the help buttons open Info screens that return
 * here.
 */
package dev.ralvifen.skyworlds.client;

import dev.ralvifen.skyworlds.OceanFishing;
import dev.ralvifen.skyworlds.OwNetwork;

import java.util.ArrayList;
import java.util.Locale;

import net.minecraft.network.chat.Component;

public final class OwScreen extends ObUi {
    public final OwNetwork.View view;
    public int selected;
    public int page;

    public OwScreen(OwNetwork.View view) {
        super("skyworlds.fishing.title");
        this.view = view;
        // A negative catch count, which the label treats as having no rod, counts as zero for the
        // starting level.
        selected = OceanFishing.level(Math.max(0, view.catches()));
    }

    public static String f(String key, Object... args) { return Component.translatable("skyworlds.fishing." + key, args).getString(); }
    /**
     * Clamps to 1 to 100 and resets page, since a new level has a different table.
     */
    private void choose(int level) { selected = Math.clamp(level, 1, 100); page = 0; rebuildWidgets(); }

    @Override protected void init() {
        layout();
        int level = OceanFishing.level(Math.max(0, view.catches()));
        // Picks the first line to show: a preview outside the ocean view, no rod for negative
        // catches, and otherwise the level and catch totals.
        label(!view.ocean() ? f("preview") : view.catches() < 0 ? f("norod") : f("current", level, view.catches(), OceanFishing.MAX_CATCHES), left + 12, top + 38, w - 24);
        if (view.ocean() && view.catches() >= 0)
            label(level == 100 ? f("max") : f("next", OceanFishing.threshold(level + 1) - view.catches()), left + 12, top + 52, w - 24);
        button("‹", left + 10, top + 71, 24, () -> choose(selected - 1)).active = selected > 1;
        button("›", left + w - 34, top + 71, 24, () -> choose(selected + 1)).active = selected < 100;
        button(f("level", selected) + " · " + f("enchants", view.luck(), view.lure()), left + 40, top + 71, w - 80,
                () -> minecraft.gui.setScreen(new Info(this, "skyworlds.fishing.title", "minecraft:fishing_rod",
                        f("level", selected) + "\n" + f("total", OceanFishing.threshold(selected)) + "\n"
                                + (selected == 100 ? f("max") : f("step", OceanFishing.threshold(selected + 1) - OceanFishing.threshold(selected))) + "\n\n" + f("rates"))));

        ArrayList<String> ids = new ArrayList<>(); ArrayList<Double> percents = new ArrayList<>(); ArrayList<String> cats = new ArrayList<>();
        // Splits each group's percent evenly across its items, so a 30% group of 3 items gives 10%
        // each. The three lists stay parallel by index n.
        for (OceanFishing.CatchGroup group : OceanFishing.table(selected, view.luck()))
            for (String id : group.items()) { ids.add(id); percents.add(group.percent() / group.items().size()); cats.add(f(group.name())); }
        // Columns are about 82 px wide, with at least 3. Rows are 48 px and fill h - 166, leaving
        // room for the header lines.
        int cols = Math.max(3, (w - 20) / 82);
        int size = Math.max(cols, ((h - 166) / 48) * cols);
        int cw = (w - 20) / cols;
        page = Math.min(page, Math.max(0, (ids.size() - 1) / size));
        for (int i = 0; i < size && page * size + i < ids.size(); i++) {
            int n = page * size + i;
            String id = ids.get(n);
            // Uses Locale.ROOT so the decimal point is always '.' regardless of the player's
            // locale.
            String chance = String.format(Locale.ROOT, "%.2f%%", percents.get(n));
            tile(id, chance, left + 10 + (i % cols) * cw, top + 100 + (i / cols) * 48, cw - 4,
                    () -> minecraft.gui.setScreen(new Info(this, "skyworlds.fishing.title", id,
                            itemName(id) + " ×1\n" + cats.get(n) + " · " + chance + "\n" + f("level", selected) + "\n\n"
                                    + f(id.equals("minecraft:spawner") ? "spawnerhelp" : id.equals("minecraft:end_portal_frame") ? "framehelp" : "rates"))));
        }
        pages(page, size, ids.size(), p -> { page = p; rebuildWidgets(); });
        button(f("rules"), left + 10, top + h - 27, 85, () -> minecraft.gui.setScreen(new Info(this, "skyworlds.fishing.title", "minecraft:fishing_rod", f("help"))));
        button(f("levels"), left + 100, top + h - 27, 100, () -> minecraft.gui.setScreen(new Info(this, "skyworlds.fishing.title", "minecraft:experience_bottle", levels())));
        footer(this::onClose);
    }

    /**
     * Lists each level's cumulative threshold and the catches needed to reach the next one, with
     * no step for level 100.
     */
    private String levels() {
        StringBuilder b = new StringBuilder(f("schedule") + "\n\n");
        for (int n = 1; n <= 100; n++)
            b.append(f("level", n)).append(" · ").append(f("total", OceanFishing.threshold(n)))
                    .append(n == 100 ? "" : " · +" + (OceanFishing.threshold(n + 1) - OceanFishing.threshold(n))).append("\n");
        return b.toString();
    }
}
