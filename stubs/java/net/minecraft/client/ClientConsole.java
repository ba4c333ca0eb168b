// Stand-in game console helper for the client: prints the open screen and the level's outlines, and clicks, types and closes (not part of Minecraft).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.gizmos.Gizmos;

public final class ClientConsole {
    private ClientConsole() {}

    private static Minecraft mc() { return Minecraft.getInstance(); }

    private static <T> List<T> widgets(Class<T> type) {
        List<T> list = new ArrayList<>();
        if (mc().screen != null) for (Object child : mc().screen.children())
            if (type.isInstance(child) && ((AbstractWidget) child).visible) list.add(type.cast(child));
        return list;
    }

    /** A button's label; a blank one shows its tooltip's first line in brackets. */
    public static String label(Button button) {
        String label = button.getMessage().getString();
        if (label.isEmpty() && button.getTooltip() != null) return "(" + button.getTooltip().message().getString().split("\n")[0] + ")";
        return label;
    }

    /** The lines `screen` prints: title, widgets in order, then the texts the screen drew this frame. */
    public static List<String> screenLines() {
        Screen screen = mc().screen;
        if (screen == null) return List.of("== no screen ==");
        GuiGraphicsExtractor frame = mc().renderFrame();
        List<String> lines = new ArrayList<>();
        String title = screen.getTitle().getString();
        lines.add("== " + title + " ==");
        int field = 0;
        for (AbstractWidget widget : widgets(AbstractWidget.class)) {
            if (widget instanceof Button button) lines.add((button.active ? "[button] " : "[button-off] ") + label(button));
            else if (widget instanceof EditBox box) lines.add("[field " + ++field + "] " + box.getMessage().getString() + " = " + box.getValue());
        }
        for (GuiGraphicsExtractor.Drawn text : frame.texts()) {
            AbstractWidget widget = text.widget();
            boolean own = widget == null ? text.text().equals(title)
                    : text.text().equals(widget.getMessage().getString()) || widget instanceof EditBox box && box.getValue().startsWith(text.text());
            if (!own && !text.text().isBlank()) lines.add(text.text());
        }
        for (GuiGraphicsExtractor.Drawn tip : frame.drawn) if (tip.kind().equals("tooltip")) lines.add("[tooltip] " + tip.text());
        return lines;
    }

    public static void printScreen() { screenLines().forEach(System.out::println); }

    /** Presses the first active button whose label starts with the text, or the N-th button for "#N". */
    public static boolean click(String label) {
        List<Button> buttons = widgets(Button.class);
        Button target = null;
        if (label.matches("#\\d+")) {
            int n = Integer.parseInt(label.substring(1));
            if (n >= 1 && n <= buttons.size()) target = buttons.get(n - 1);
        } else for (Button button : buttons) if (button.active && label(button).startsWith(label)) { target = button; break; }
        if (target == null || !target.active) {
            System.out.println("> no active button: " + label);
            return false;
        }
        target.onPress();
        return true;
    }

    /** Sets the text of field N (counted from 1), as typing it would. */
    public static boolean type(int n, String text) {
        List<EditBox> fields = widgets(EditBox.class);
        if (n < 1 || n > fields.size()) {
            System.out.println("> no field " + n);
            return false;
        }
        fields.get(n - 1).setValue(text);
        return true;
    }

    /** Escape: the open screen closes as it chooses. */
    public static boolean esc() {
        if (mc().screen == null) {
            System.out.println("> no screen open");
            return false;
        }
        mc().screen.onClose();
        return true;
    }

    /** The lines `outlines` prints: the boxes the level's last frame drew. */
    public static List<String> outlineLines() {
        mc().renderFrame();
        List<String> lines = new ArrayList<>();
        List<Gizmos.Cuboid> gizmos = mc().levelRenderer.frameGizmos();
        lines.add("[outlines] " + gizmos.size());
        for (Gizmos.Cuboid cuboid : gizmos) lines.add("[outline] " + cuboid);
        return lines;
    }

    public static void printOutlines() { outlineLines().forEach(System.out::println); }
}
