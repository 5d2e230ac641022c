/*
 * Runs as a shutdown-hook thread that turns the stored channel into a download URL, streams the
 * jar into ./ud.jar and then moves it over ./craftbukkit.jar, both relative to the working
 * directory. An empty URL (NUL) skips all of this.
 */
package de.RaldeNo.ServerUpdater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import de.RaldeNo.ServerUpdater.PluginMain.UPDATE_TYPE;

public class UpdateTask implements Runnable {
	private UPDATE_TYPE toUpdate;

	public UpdateTask(final UPDATE_TYPE toUpdate) {
		this.toUpdate = toUpdate;
	}

	@Override
	public void run() {
		if (!PluginMain.getDownloadPath(toUpdate).isEmpty()) {
			if (toUpdate == UPDATE_TYPE.RB)
				System.out.println("Update has been scheduled. Attempting to update... (RB) from " + PluginMain.getDownloadPath(toUpdate));
			if (toUpdate == UPDATE_TYPE.BB)
				System.out.println("Update has been scheduled. Attempting to update... (BB) from " + PluginMain.getDownloadPath(toUpdate));
			if (toUpdate == UPDATE_TYPE.DB)
				System.out.println("Update has been scheduled. Attempting to update... (DB) from " + PluginMain.getDownloadPath(toUpdate));

			try {
				final File udFile = new File("./ud.jar");

				// Removes a temp file left over from an earlier run before a fresh one is written.
				if (udFile.exists())
					udFile.delete();

				final URL dlURL = new URL(PluginMain.getDownloadPath(toUpdate));

				final ReadableByteChannel rByteChannel = Channels.newChannel(dlURL.openStream());
				final FileOutputStream fileStream = new FileOutputStream(udFile);

				// Passing Long.MAX_VALUE as the count copies until the stream ends.
				fileStream.getChannel().transferFrom(rByteChannel, 0, Long.MAX_VALUE);
				fileStream.close();

				// The substring starts at the last slash, so a URL ending in "/craftbukkit.jar"
				// prints "/craftbukkit.jar".
				System.out.println("Successfully downloaded '" + PluginMain.getDownloadPath(toUpdate).substring(PluginMain.getDownloadPath(toUpdate).lastIndexOf("/")) + "' to '"
						+ udFile.getCanonicalPath() + "'.");

				final File oldFile = new File("./craftbukkit.jar");

				// The move happens only after the download has completed, so a failed download
				// leaves the existing server jar in place.
				Files.move(udFile.toPath(), oldFile.toPath(), StandardCopyOption.REPLACE_EXISTING);

				System.out.println("Successfully renamed '" + udFile.getCanonicalPath() + "' to '" + oldFile.getCanonicalPath() + "'.");
			} catch (final IOException ex) {
				ex.printStackTrace();

				System.out.println("Update failed. Skipping update task...");
			}
		} else {
			System.out.println("No update has been scheduled. Skipping update. (NUL)");
		}
	}
}
