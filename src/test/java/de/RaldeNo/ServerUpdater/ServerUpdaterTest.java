package de.RaldeNo.ServerUpdater;

import static org.junit.Assert.*;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.junit.*;

import de.RaldeNo.ServerUpdater.PluginMain.UPDATE_TYPE;
import standin.Server;

public class ServerUpdaterTest
{
	private final PrintStream			out			= System.out;
	private final ByteArrayOutputStream	printed		= new ByteArrayOutputStream();
	private final List<String>			messages	= new ArrayList<>();
	private final ConsoleCommandSender	console		= messages::add;
	private final PluginMain			plugin		= new PluginMain();
	
	private boolean command(final CommandSender sender, final String... args)
	{
		return plugin.onCommand(sender, new Command("serverupdater"), "serverupdater", args);
	}
	
	@Before
	public void capture()
	{
		System.setOut(new PrintStream(printed));
	}
	
	@After
	public void restore()
	{
		System.setOut(out);
	}
	
	@Test
	public void serverEnablesPluginNamedInPluginYml() throws Exception
	{
		new Server().load(new URLClassLoader(new URL[] { new File("target/classes").toURI().toURL() }));
		assertTrue(printed.toString().contains("[ServerUpdater] Enabled!\nWARNING: This tool requires your server file to be named 'craftbukkit.jar'!"));
	}
	
	@Test
	public void consoleSchedulesEachBuild()
	{
		assertTrue(command(console, "scheduleUpdate", "rb"));
		assertEquals(UPDATE_TYPE.RB, plugin.toUpdate);
		assertTrue(command(console, "SCHEDULEUPDATE", "BB"));
		assertEquals(UPDATE_TYPE.BB, plugin.toUpdate);
		assertTrue(command(console, "scheduleUpdate", "db"));
		assertEquals(UPDATE_TYPE.DB, plugin.toUpdate);
		assertEquals(List.of("[ServerUpdater] Scheduled update to latest recommended build.", "[ServerUpdater] Scheduled update to latest beta build.",
				"[ServerUpdater] Scheduled update to latest dveloper build."), messages);
	}
	
	@Test
	public void wrongInputAnswersAndKeepsSchedule()
	{
		assertTrue(command(console, "scheduleUpdate", "xx"));
		assertTrue(command(console, "update", "bb"));
		assertTrue(command(console, "scheduleUpdate"));
		assertFalse(command(messages::add, "scheduleUpdate", "db"));
		assertEquals(List.of("[ServerUpdater] Couldn't schedule update: Unknown build identifier!", "[ServerUpdater] Couldn't run operation: Unknown operation identifier!",
				"[ServerUpdater] Couldn't run command: Mismatching argument length!"), messages);
		assertEquals(UPDATE_TYPE.NUL, plugin.toUpdate);
	}
}
