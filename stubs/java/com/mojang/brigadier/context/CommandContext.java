// Stand-in for Brigadier's CommandContext: the source and input of a running command (written from the mod's calls).
package com.mojang.brigadier.context;

public final class CommandContext<S> {
    private final S source;
    public CommandContext(S source) { this.source = source; }
    public S getSource() { return source; }
}
