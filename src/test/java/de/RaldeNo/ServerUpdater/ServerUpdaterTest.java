package de.RaldeNo.ServerUpdater;

import static org.junit.Assert.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;

import org.bukkit.command.*;
import org.junit.*;

import de.RaldeNo.ServerUpdater.PluginMain.UPDATE_TYPE;
import standin.*;

public class ServerUpdaterTest
{
	private final Path					serverFile	= Path.of("craftbukkit.jar");
	private final PrintStream			out			= System.out;
	private final ByteArrayOutputStream	printed		= new ByteArrayOutputStream();
	private final PluginMain			plugin		= new PluginMain();
	
	private void console(final String... args)
	{
		// The method reference becomes a console sender, so each reply lands as one line in the
		// captured buffer.
		plugin.onCommand((ConsoleCommandSender) System.out::println, new Command("serverupdater"), "serverupdater", args);
	}
	
	@BeforeClass
	public static void startSite() throws Exception
	{
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Port 0 lets the system pick a free port, which then becomes the proxy port.
		System.setProperty("http.proxyPort", "" + DownloadSite.start(Path.of("target"), 0).getAddress().getPort());
	}
	
	@Before
	public void capture() throws IOException
	{
		System.setOut(new PrintStream(printed));
		Files.writeString(serverFile, "old");
	}
	
	@After
	public void restore() throws IOException
	{
		System.setOut(out);
		Files.delete(serverFile);
	}
	
	@Test
	public void serverEnablesPluginNamedInPluginYml() throws Exception
	{
		new Server().load(new URLClassLoader(new URL[] { new File("target/classes").toURI().toURL() }));
		// The stub server reads plugin.yml from target/classes, so the classes must be built
		// first.
		assertTrue(printed.toString().matches("\\[ServerUpdater\\] Enabled!\nWARNING: .*'craftbukkit.jar'.*\n"));
	}
	
	@Test
	public void consoleSchedulesEachBuild()
	{
		console("scheduleUpdate", "rb");
		assertEquals(UPDATE_TYPE.RB, plugin.toUpdate);
		// Both the operation and the build identifier match regardless of case.
		console("SCHEDULEUPDATE", "BB");
		assertEquals(UPDATE_TYPE.BB, plugin.toUpdate);
		console("scheduleUpdate", "db");
		assertEquals(UPDATE_TYPE.DB, plugin.toUpdate);
		assertEquals("[ServerUpdater] Scheduled update to latest recommended build.\n[ServerUpdater] Scheduled update to latest beta build.\n"
				+ "[ServerUpdater] Scheduled update to latest dveloper build.\n", printed.toString());
	}
	
	@Test
	public void wrongInputAnswersAndKeepsSchedule()
	{
		console("scheduleUpdate", "xx");
		console("update", "bb");
		console("scheduleUpdate");
		// A sender that is not the console gets false and no reply, since only three lines are
		// expected.
		assertFalse(plugin.onCommand(System.out::println, new Command("serverupdater"), "serverupdater", new String[] { "scheduleUpdate", "db" }));
		assertEquals("[ServerUpdater] Couldn't schedule update: Unknown build identifier!\n[ServerUpdater] Couldn't run operation: Unknown operation identifier!\n"
				+ "[ServerUpdater] Couldn't run command: Mismatching argument length!\n", printed.toString());
		assertEquals(UPDATE_TYPE.NUL, plugin.toUpdate);
	}
	
	@Test
	public void updateReplacesServerFileWithScheduledBuild() throws Exception
	{
		Files.createDirectories(Path.of("target/latest-dev"));
		Files.writeString(Path.of("target/latest-dev/craftbukkit-dev.jar"), "new");
		console("scheduleUpdate", "db");
		new UpdateTask(plugin.toUpdate).run();
		assertEquals("new", Files.readString(serverFile));
		Files.delete(serverFile);
		// A directory at the server path makes the replacement fail.
		Files.createDirectories(serverFile.resolve("x"));
		new UpdateTask(plugin.toUpdate).run();
		Files.delete(serverFile.resolve("x"));
		assertTrue(printed.toString().contains("Update failed"));
		// The downloaded ud.jar is expected to remain after the failed update.
		assertTrue(new File("ud.jar").delete());
	}
	
	@Test
	public void updateWithNothingScheduledOrNoBuildKeepsServerFile() throws Exception
	{
		new UpdateTask(plugin.toUpdate).run();
		console("scheduleUpdate", "rb");
		new UpdateTask(plugin.toUpdate).run();
		// (?s) lets .* span newlines: first a mention of NUL, then a failure, since target holds
		// no recommended build.
		assertTrue(printed.toString().matches("(?s).*\\(NUL\\).*Update failed.*"));
		assertEquals("old", Files.readString(serverFile));
	}
}
