// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player, or the server when none) (written from the mod's calls).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    /** {@code player} is null for a command run by the server itself. */
    public CommandSourceStack(ServerPlayer player) { this.player = player; }
    public ServerPlayer getPlayer() { return player; }
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
    public void sendFailure(Component message) {
        if (player != null) player.sendSystemMessage(message); else System.out.println("[server] " + message.getString());
    }
}
