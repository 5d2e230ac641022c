// Stand-in for the Bukkit API: who sends a command.
package org.bukkit.command;

/**
 * Only sendMessage is declared here, so a lambda can act as a sender. Bukkit's interface declares
 * more.
 */
public interface CommandSender
{
	public void sendMessage(String message);
}
