// Stand-in for the Bukkit API: the base class of a plugin's main class.
package org.bukkit.plugin.java;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Unlike Bukkit, which throws when a plugin is built outside its plugin class loader, this stub
 * makes no constructor check.
 */
public abstract class JavaPlugin
{
	public void onEnable()
	{
	}
	
	public void onDisable()
	{
	}
	
	public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args)
	{
		return false;
	}
}
