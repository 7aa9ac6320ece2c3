/* Stand-in for the game's app server, on the JDK's HTTP server: GET /user?access_token=T answers the user behind
 * the token as {"id":..,"name":..} (the same token, the same user), and 400 with an error for an empty token.
 * Run: java -cp target/classes appserver.AppServer [port] (8780 by default, the port the manifest names). */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class AppServer {
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/user", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String token = "";
				for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
					if (pair.startsWith("access_token=")) {
						token = pair.substring("access_token=".length());
					}
				}
				int id = token.hashCode() & Integer.MAX_VALUE;
				String body = token.isEmpty() ? "{\"error\":\"no access token\"}"
						: "{\"id\":\"" + id + "\",\"name\":\"player" + id + "\"}";
				exchange.sendResponseHeaders(token.isEmpty() ? 400 : 200, body.length());
				exchange.getResponseBody().write(body.getBytes("UTF-8"));
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8780);
	}
}
