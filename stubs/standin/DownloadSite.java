// Stand-in for the plugin's download site: serves a folder's files over HTTP on 127.0.0.1, 404 where there is none.
package standin;

import java.net.InetSocketAddress;
import java.nio.file.*;

import com.sun.net.httpserver.HttpServer;

public class DownloadSite
{
	public static void main(final String[] args) throws Exception
	{
		start(Path.of(args[0]), Integer.parseInt(args[1]));
	}
	
	public static HttpServer start(final Path folder, final int port) throws Exception
	{
		final HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		
		site.createContext("/", exchange ->
		{
			final Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
			final boolean found = Files.isRegularFile(file);
			
			exchange.sendResponseHeaders(found ? 200 : 404, found ? Files.size(file) : -1);
			if (found)
				Files.copy(file, exchange.getResponseBody());
			exchange.close();
		});
		site.start();
		return site;
	}
}
