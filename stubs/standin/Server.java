// Stand-in for the Bukkit server, the host that loads the plugins in ./plugins and hands them console commands.
package standin;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Server
{
	private final List<JavaPlugin>			plugins		= new ArrayList<>();
	private final Map<String, JavaPlugin>	commands	= new HashMap<>();
	
	public static void main(final String[] args) throws Exception
	{
		final Server server = new Server();
		final Scanner input = new Scanner(System.in);
		
		new File("plugins").mkdir();
		for (final File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar")))
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }));
		
		for (String line; input.hasNextLine() && !(line = input.nextLine().trim()).equalsIgnoreCase("stop");)
		{
			final String[] words = line.split("\\s+");
			final JavaPlugin plugin = server.commands.get(words[0].toLowerCase());
			
			if (plugin == null)
				System.out.println("Unknown command: " + words[0]);
			else
				plugin.onCommand((ConsoleCommandSender) System.out::println, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		server.plugins.forEach(JavaPlugin::onDisable);
	}
	
	public void load(final URLClassLoader loader) throws Exception
	{
		String main = null;
		final List<String> names = new ArrayList<>();
		
		// Unlike Bukkit, which parses plugin.yml as YAML, this stub reads it line by line, taking
		// main from "main:" and any indented line ending in a colon as a command.
		for (final String line : new String(loader.findResource("plugin.yml").openStream().readAllBytes()).split("\n"))
		{
			if (line.startsWith("main:"))
				main = line.substring(5).trim();
			else if (line.startsWith(" ") && line.trim().endsWith(":"))
				names.add(line.trim().replace(":", ""));
		}
		
		final JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		
		plugins.add(plugin);
		names.forEach(name -> commands.put(name, plugin));
		plugin.onEnable();
	}
}
