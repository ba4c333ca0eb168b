// Stand-in for Minecraft's GuiGraphicsExtractor: records what a frame draws (texts, fills, items, tooltip) instead of pixels (written from the mod's calls).
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    /** One drawn thing: kind is text, fill, outline, item or tooltip; widget is the widget drawing it, or null for the screen. */
    public record Drawn(String kind, String text, int x, int y, int color, AbstractWidget widget) {}

    public final List<Drawn> drawn = new ArrayList<>();
    /** The widget being drawn now (set by the widget itself). */
    public AbstractWidget widget;
    private final Pose pose = new Pose();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    /** A 2D transform stack: scale, then translation. */
    public static final class Pose {
        private final Deque<float[]> stack = new ArrayDeque<>();
        private float[] m = {1, 1, 0, 0};

        public Pose pushMatrix() { stack.push(m.clone()); return this; }
        public Pose popMatrix() { m = stack.pop(); return this; }
        public Pose translate(float x, float y) { m[2] += x * m[0]; m[3] += y * m[1]; return this; }
        public Pose scale(float x, float y) { m[0] *= x; m[1] *= y; return this; }
        int x(float x) { return Math.round(m[2] + x * m[0]); }
        int y(float y) { return Math.round(m[3] + y * m[1]); }
    }

    public Pose pose() { return pose; }

    public void enableScissor(int x1, int y1, int x2, int y2) { scissors.push(new int[] {pose.x(x1), pose.y(y1), pose.x(x2), pose.y(y2)}); }
    public void disableScissor() { scissors.pop(); }

    private void add(String kind, String text, int x, int y, int color) {
        int px = pose.x(x), py = pose.y(y);
        // Only the innermost scissor rectangle is checked, and only against the drawn point's
        // position; Minecraft intersects nested scissor areas and clips the drawn area itself.
        int[] s = scissors.peek();
        if (s != null && (px < s[0] || px >= s[2] || py < s[1] || py >= s[3])) return;
        drawn.add(new Drawn(kind, text, px, py, color, widget));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) { add("fill", (x2 - x1) + "x" + (y2 - y1), x1, y1, color); }
    /**
     * The bottom colour is ignored and only top is recorded, whereas Minecraft draws a vertical
     * gradient from top to bottom.
     */
    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) { add("fill", (x2 - x1) + "x" + (y2 - y1), x1, y1, top); }
    public void outline(int x, int y, int width, int height, int color) { add("outline", width + "x" + height, x, y, color); }
    public void item(ItemStack stack, int x, int y) { add("item", stack.getHoverName().getString(), x, y, 0); }

    public void text(Font font, String text, int x, int y, int color) { add("text", text, x, y, color); }
    public void text(Font font, Component text, int x, int y, int color) { text(font, text.getString(), x, y, color); }
    public void text(Font font, FormattedCharSequence text, int x, int y, int color) { text(font, text.text(), x, y, color); }
    public void centeredText(Font font, String text, int x, int y, int color) { text(font, text, x - font.width(text) / 2, y, color); }
    public void centeredText(Font font, Component text, int x, int y, int color) { centeredText(font, text.getString(), x, y, color); }

    public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.split(text, width)) { text(font, line, x, y, color); y += font.lineHeight; }
    }

    public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, int x, int y) {
        drawn.removeIf(d -> d.kind.equals("tooltip"));
        for (FormattedCharSequence line : lines) add("tooltip", line.text(), x, y, 0);
    }

    /** The texts drawn this frame, in order. */
    public List<Drawn> texts() { return drawn.stream().filter(d -> d.kind.equals("text")).toList(); }
}
