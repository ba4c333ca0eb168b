// Stand-in for Minecraft's Component: chat and screen text, literal or translated (written from the mod's calls).
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
    /** Shown as the English text of the key (net.minecraft.locale.Language) with the arguments filled into %s and %1$s. */
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args.clone()); }
    static MutableComponent empty() { return literal(""); }

    /** Plain text with translations applied. */
    String getString();
}
