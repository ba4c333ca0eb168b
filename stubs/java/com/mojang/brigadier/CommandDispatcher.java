// Stand-in for Brigadier's CommandDispatcher: registers and runs literal commands (written from the mod's calls).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;
import java.util.TreeMap;

public final class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> commands = new TreeMap<>();

    /** A later registration of the same literal replaces the earlier one. */
    public void register(LiteralArgumentBuilder<S> command) { commands.put(command.getLiteral(), command); }

    /** Runs {@code input} (no leading slash); an unknown, hidden or action-less command, or extra words, throw. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        LiteralArgumentBuilder<S> command = commands.get(words[0]);
        if (command == null || command.getCommand() == null || !command.getRequirement().test(source)) throw new CommandSyntaxException("Unknown or incomplete command");
        if (words.length > 1) throw new CommandSyntaxException("Incorrect argument for command");
        return command.getCommand().run(new CommandContext<>(source));
    }
}
