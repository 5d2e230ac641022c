/*
 * Bukkit plugin that lets the console pick a build channel and, when the plugin is disabled,
 * registers a JVM shutdown hook that replaces the server jar with that build. The console command
 * stores the choice in toUpdate. onDisable passes the value held at that moment to an UpdateTask,
 * which turns it into a URL through getDownloadPath.
 */
package de.RaldeNo.ServerUpdater;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginMain extends JavaPlugin
{
	public static final String	LINK_RB	= "http://dl.bukkit.org/latest-rb/craftbukkit.jar";
	public static final String	LINK_BB	= "http://dl.bukkit.org/latest-beta/craftbukkit-beta.jar";
	public static final String	LINK_DB	= "http://dl.bukkit.org/latest-dev/craftbukkit-dev.jar";
	
	/**
	 * Selected channel. It stays NUL until the console schedules one, and the last successful
	 * scheduleUpdate wins.
	 */
	public UPDATE_TYPE			toUpdate;
	
	public PluginMain()
	{
		toUpdate = UPDATE_TYPE.NUL;
	}
	
	@Override
	public void onEnable()
	{
		System.out.println("[ServerUpdater] Enabled!");
		
		warnAboutServerFileName();
	}
	
	@Override
	public void onDisable()
	{
		System.out.println("[ServerUpdater] Disabled!");
		
		// The task receives the enum value as it is now, so changes to toUpdate after disabling
		// are not seen. The download itself runs only when the JVM exits.
		addShutdownHook();
	}
	
	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String cmdLabel, final String[] args)
	{
		boolean success = false;
		
		if (sender instanceof ConsoleCommandSender)
		{
			if (cmd.getName().equalsIgnoreCase("serverupdater"))
			{
				// Returns true once the command name matches, even if the arguments are rejected.
				// Only non-console senders or other commands return false, which makes Bukkit show
				// the usage text.
				success = true;
				
				// Exactly two arguments are accepted, e.g. "scheduleUpdate db", and both words are
				// matched case-insensitively.
				if (args.length == 2)
				{
					if(args[0].equalsIgnoreCase("scheduleUpdate"))
					{
						if(args[1].equalsIgnoreCase("rb"))
						{
							toUpdate = UPDATE_TYPE.RB;
							
							sender.sendMessage("[ServerUpdater] Scheduled update to latest recommended build.");
						}
						else if(args[1].equalsIgnoreCase("bb"))
						{
							toUpdate = UPDATE_TYPE.BB;
							
							sender.sendMessage("[ServerUpdater] Scheduled update to latest beta build.");
						}
						else if(args[1].equalsIgnoreCase("db"))
						{
							toUpdate = UPDATE_TYPE.DB;

							sender.sendMessage("[ServerUpdater] Scheduled update to latest dveloper build.");
						}
						else
						{
							sender.sendMessage("[ServerUpdater] Couldn't schedule update: Unknown build identifier!");
						}
					}
					else
					{
						sender.sendMessage("[ServerUpdater] Couldn't run operation: Unknown operation identifier!");
					}
				}
				else
				{
					sender.sendMessage("[ServerUpdater] Couldn't run command: Mismatching argument length!");
				}
			}
		}
		
		return success;
	}
	
	private void warnAboutServerFileName()
	{
		System.out.println(
				"WARNING: This tool requires your server file to be named 'craftbukkit.jar'! If it isn't named 'craftbukkit.jar' you should consider renaming it." +
				" Otherwise this tool isn't able to update your server properly!" +
				" It will remain inactive until the server file is renamed or the configuration has been changed.");
	}
	
	private void addShutdownHook()
	{
		Runtime.getRuntime().addShutdownHook(new Thread(new UpdateTask(toUpdate)));
	}
	
	public static String getDownloadPath(UPDATE_TYPE toUpdate)
	{
		switch(toUpdate)
		{
			// UpdateTask reads the empty string returned for NUL as "nothing scheduled".
			case NUL:
			{
				return "";
			}
			case RB:
			{
				return LINK_RB;
			}
			case BB:
			{
				return LINK_BB;
			}
			case DB:
			{
				return LINK_DB;
			}
		}
		
		return "";
	}
	
	public enum UPDATE_TYPE
	{
		NUL,
		RB,
		BB,
		DB;
	}
}
