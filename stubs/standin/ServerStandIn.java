// Stand-in for the ad server (AdsApi's two URLs and the icon files that its answer names) and the install-count
// server, which can't be had here. It listens on 127.0.0.1 only and points the JVM's http.proxyHost and
// http.proxyPort at itself, so the app's http requests reach it with their full URLs unchanged.
// It answers the ads request with the JSON of the file given, serves the files of the folder given at their paths
// (404 for any other), answers click reports and install counts, and records and prints every request.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServerStandIn {
	//each request as path[?query][ body], e.g. "/saveclicks.php slno=2"
	public final List<String> requests=new CopyOnWriteArrayList<String>();
	private final HttpServer server;
	private final Path ads, files;

	public ServerStandIn(Path ads, Path files) throws IOException {
		this.ads=ads;
		this.files=files;
		server=HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri=exchange.getRequestURI();
		String path=uri.getPath(), body=new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String request=path+(uri.getRawQuery()==null?"":"?"+uri.getRawQuery())+(body.isEmpty()?"":" "+body);
		requests.add(request);
		System.out.println("server stand-in: "+request);
		Path file=path.equals("/getads.php")?ads:files.resolve(path.substring(1));
		byte[] answer=null;
		if (path.equals("/saveclicks.php") || path.equals("/saveappcount.php"))
			answer="true".getBytes(StandardCharsets.UTF_8);
		else if (Files.isRegularFile(file))
			answer=Files.readAllBytes(file);
		exchange.sendResponseHeaders(answer==null?404:200, answer==null?-1:answer.length);
		try (OutputStream out=exchange.getResponseBody()) {
			if (answer!=null)
				out.write(answer);
		}
	}
}
