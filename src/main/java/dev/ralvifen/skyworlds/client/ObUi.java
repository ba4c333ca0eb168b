/*
 * Serves as the base of the mod's screens. It centres a panel, builds buttons, tiles and pager
 * controls, and queues icons and labels, which extractRenderState draws on top of the background
 * and widgets. A subclass's init should call layout first, because layout sets the bounds every
 * helper reads and clears the queued icons and labels. Info is a nested paged text screen that
 * returns to its parent screen when it closes.
 */
package dev.ralvifen.skyworlds.client;

import dev.ralvifen.skyworlds.ObConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public abstract class ObUi extends Screen {
    /**
     * Panel bounds. They are valid only after layout has run in the current init.
     */
    protected int left, top, w, h;
    protected String note = "";
    protected record Icon(String id, int x, int y) {}
    protected record Text(String text, int x, int y, int width, int color) {}
    /**
     * Icons and labels are repainted every frame. layout clears them so that rebuildWidgets does
     * not stack duplicates.
     */
    protected final List<Icon> icons = new ArrayList<>();
    protected final List<Text> texts = new ArrayList<>();
    protected ObUi(String key) { super(Component.translatable(key)); }

    public static String tr(String key, Object... args) { return Component.translatable("skyworlds.ui." + key, args).getString(); }
    /**
     * Resolves the id through the item registry and returns the stack's display name.
     */
    public static String itemName(String id) { return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id))).getHoverName().getString(); }
    public static String phaseName(ObConfig c, int i) {
        String name = c.phases.get(i).name;
        // An empty configured name falls back to a translated key by index, and every index above
        // 4 shares key 4.
        return name.isEmpty() ? Component.translatable("skyworlds.phase." + Math.min(i, 4)).getString() : name;
    }

    protected void layout() {
        // The panel is capped at 640×400 with at least 8 px of margin. A 480 px wide window gives
        // w 464 and left 8.
        w = Math.min(640, width - 16);
        h = Math.min(400, height - 16);
        left = (width - w) / 2;
        top = (height - h) / 2;
        icons.clear();
        texts.clear();
    }

    protected Button button(String text, int x, int y, int width, Runnable run) { return button(text, x, y, width, 20, run); }

    protected Button button(String text, int x, int y, int width, int height, Runnable run) {
        Button b = addRenderableWidget(Button.builder(Component.literal(text), v -> run.run()).bounds(x, y, width, height).build());
        // The tooltip repeats the text so a label cut off by the button width can still be read.
        b.setTooltip(Tooltip.create(Component.literal(text)));
        return b;
    }

    protected void label(String text, int x, int y, int width) { texts.add(new Text(text, x, y, width, 0xFFD4DFEF)); }
    protected void footer(Runnable back) { button(tr("back"), left + w - 90, top + h - 27, 80, back); }

    protected void pages(int page, int size, int total, IntConsumer next) {
        button("‹", left + 10, top + h - 51, 25, () -> next.accept(page - 1)).active = page > 0;
        // The page count is rounded up and is never below 1. For example, total 41 with size 40
        // gives 2, and total 0 gives 1.
        label((page + 1) + " / " + Math.max(1, (total + size - 1) / size), left + 42, top + h - 45, 55);
        // Next stays active while items remain beyond the current page.
        button("›", left + 100, top + h - 51, 25, () -> next.accept(page + 1)).active = (page + 1) * size < total;
    }

    protected void tile(String id, String caption, int x, int y, int width, Runnable run) {
        // A tile is a 44 px button with an empty label. The item icon is centred near the top and
        // the caption starts 27 px down.
        Button b = button("", x, y, width, 44, run);
        b.setTooltip(Tooltip.create(Component.literal(itemName(id) + "\n" + caption)));
        icons.add(new Icon(id, x + (width - 16) / 2, y + 4));
        label(caption, x + 4, y + 27, width - 8);
    }

    protected EditBox field(String label, String value, int x, int y, int width, Consumer<String> change) {
        EditBox box = addRenderableWidget(new EditBox(font, x, y, width, 20, Component.literal(label)));
        box.setMaxLength(100);
        box.setValue(value);
        box.setResponder(change);
        box.setTooltip(Tooltip.create(Component.literal(label)));
        return box;
    }

    @Override public boolean isPauseScreen() { return false; }

    @Override public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float delta) {
        g.fillGradient(0, 0, width, height, 0xB0091020, 0xE0121830);
        g.fill(left - 1, top - 1, left + w + 1, top + h + 1, 0xFF6DBCCF);
        g.fill(left, top, left + w, top + h, 0xFF131D2B);
        g.centeredText(font, title, width / 2, top + 10, 0xFFB9EDF1);
        g.fill(left + 8, top + 26, left + w - 8, top + 27, 0xFF354C66);
        super.extractRenderState(g, mx, my, delta);
        // Icons whose id fails validItem are skipped instead of drawn.
        for (Icon icon : icons) if (ObConfig.validItem(icon.id))
            g.item(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(icon.id))), icon.x, icon.y);
        for (Text text : texts) g.text(font, font.plainSubstrByWidth(text.text, text.width), text.x, text.y, text.color);
        // The note fits between the left-hand buttons and the back button, and it is cut to w -
        // 220 px.
        g.text(font, font.plainSubstrByWidth(note, w - 220), left + 120, top + h - 20, 0xFFFFD48A);
    }

    public static final class Info extends ObUi {
        private final Screen parent;
        private final String body;
        private final String icon;
        private int page;

        public Info(Screen parent, String title, String icon, String body) {
            super(title);
            this.parent = parent;
            this.body = body;
            this.icon = icon;
        }

        @Override protected void init() {
            layout();
            icons.add(new Icon(icon, left + 12, top + 35));
            // Wraps the body to the panel width minus padding. Each 12 px row fits in h - 110,
            // with at least one row.
            List<FormattedCharSequence> lines = font.split(Component.literal(body), w - 28);
            int rows = Math.max(1, (h - 110) / 12);
            // Clamps a page that is out of range after a resize changes the line count.
            page = Math.min(page, Math.max(0, (lines.size() - 1) / rows));
            pages(page, rows, lines.size(), p -> { page = p; rebuildWidgets(); });
            footer(this::onClose);
        }

        @Override public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float d) {
            super.extractRenderState(g, mx, my, d);
            // Wraps again each frame, because the current page's lines are drawn here and are not
            // widgets.
            List<FormattedCharSequence> lines = font.split(Component.literal(body), w - 28);
            int rows = Math.max(1, (h - 110) / 12);
            for (int i = 0; i < rows && page * rows + i < lines.size(); i++)
                g.text(font, lines.get(page * rows + i), left + 14, top + 59 + i * 12, 0xFFD4DFEF);
        }

        /**
         * Returns to the parent screen instead of closing the whole screen stack.
         */
        @Override public void onClose() { minecraft.gui.setScreen(parent); }
    }
}
