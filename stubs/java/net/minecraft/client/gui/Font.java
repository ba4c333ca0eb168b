// Stand-in for Minecraft's Font: text measuring and wrapping with a fixed 6 px per character (written from the mod's calls).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) { return text.codePointCount(0, text.length()) * CHAR_WIDTH; }

    public String plainSubstrByWidth(String text, int width) {
        int chars = Math.clamp(width / CHAR_WIDTH, 0, text.codePointCount(0, text.length()));
        return text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** Wraps at spaces to lines no wider than width; a newline always breaks, and a word too long for a line is cut. */
    public List<FormattedCharSequence> split(Component text, int width) {
        int max = Math.max(1, width / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                while (word.codePointCount(0, word.length()) > max) {
                    if (!line.isEmpty()) { lines.add(FormattedCharSequence.forward(line.toString())); line.setLength(0); }
                    int cut = word.offsetByCodePoints(0, max);
                    lines.add(FormattedCharSequence.forward(word.substring(0, cut)));
                    word = word.substring(cut);
                }
                if (!line.isEmpty()) {
                    if (line.codePointCount(0, line.length()) + 1 + word.codePointCount(0, word.length()) > max) {
                        lines.add(FormattedCharSequence.forward(line.toString()));
                        line.setLength(0);
                    } else line.append(' ');
                }
                line.append(word);
            }
            lines.add(FormattedCharSequence.forward(line.toString()));
        }
        return lines;
    }
}
