// Stand-in for Minecraft's MutableComponent: a component that can be styled (written from the mod's calls).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final String text, key;
    private final Object[] args;
    private final List<ChatFormatting> formatting = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    public MutableComponent withStyle(ChatFormatting... styles) { formatting.addAll(Arrays.asList(styles)); return this; }

    @Override public String getString() { return key == null ? text : translate(); }

    private String translate() {
        Language language = Language.getInstance();
        if (!language.has(key)) return key;
        String format = language.getOrDefault(key);
        Matcher m = ARG.matcher(format);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if (m.group(2).equals("%")) replacement = "%";
            else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index past the arguments yields empty text in this stub. Minecraft instead
                // treats the format as broken and shows the raw translated text.
                replacement = index >= 0 && index < args.length ? argString(args[index]) : "";
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String argString(Object arg) { return arg instanceof Component c ? c.getString() : String.valueOf(arg); }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.key, key)
                && Arrays.deepEquals(c.args, args) && c.formatting.equals(formatting);
    }
    @Override public int hashCode() { return Objects.hash(text, key, Arrays.deepHashCode(args), formatting); }
    /** The plain text, so a component prints as the player would read it. */
    @Override public String toString() { return getString(); }
}
