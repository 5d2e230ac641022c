// Stand-in for the Bukkit API: a command that a plugin declares.
package org.bukkit.command;

/**
 * Unlike Bukkit, where Command is abstract, this stub can be built directly.
 */
public class Command
{
	private final String	name;
	
	public Command(final String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
}
