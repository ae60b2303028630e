/*
 * Stand-in for the Ufro web service, the sign-in and upload service that can't be had here.
 * A small HTTP server on 127.0.0.1 that keeps accounts, tokens and received images in memory,
 * answering the paths and forms that com.solvara.net.UfroNet sends. Tests start it in-process;
 * `main` runs it on its own (port as the first argument, 8080 by default).
 */
package ufro;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UfroServer {
	private final HttpServer server;
	private final Map<String, String> passwords = new ConcurrentHashMap<>();
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	private final Map<String, byte[]> images = new ConcurrentHashMap<>();
	private int nextId = 1;

	private UfroServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/signup", exchange -> answer(exchange, signUp(form(exchange))));
		server.createContext("/signin", exchange -> answer(exchange, signIn(form(exchange))));
		server.createContext("/forgot", exchange -> answer(exchange,
				ok("{\"result\":\"" + passwords.containsKey(form(exchange).getOrDefault("email", "")) + "\"}")));
		server.createContext("/logout", exchange -> answer(exchange,
				tokens.remove(token(exchange)) != null ? ok("{\"result\":\"true\"}") : unauthorized()));
		server.createContext("/images", exchange -> answer(exchange, upload(exchange)));
		server.start();
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free one. */
	public static UfroServer start(int port) throws IOException {
		return new UfroServer(port);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public boolean hasToken(String token) {
		return tokens.containsKey(token);
	}

	/** The image uploaded under that file name, or null. */
	public byte[] image(String name) {
		return images.get(name);
	}

	private synchronized Object[] signUp(Map<String, String> form) {
		String email = form.getOrDefault("email", "");
		String password = form.getOrDefault("password", "");
		if (email.isEmpty() || password.isEmpty() || passwords.containsKey(email)
				|| !password.equals(form.get("password_confirmation")))
			return new Object[] { 422, "{\"error\":\"email has already been taken\"}" };
		passwords.put(email, password);
		return ok("{\"id\":" + nextId++ + ",\"email\":\"" + email + "\"}");
	}

	private Object[] signIn(Map<String, String> form) {
		String password = passwords.get(form.getOrDefault("email", ""));
		if (password == null || !password.equals(form.get("password")))
			return unauthorized();
		String token = UUID.randomUUID().toString();
		tokens.put(token, form.get("email"));
		return ok("{\"access_token\":\"" + token + "\"}");
	}

	private Object[] upload(HttpExchange exchange) throws IOException {
		String token = token(exchange);
		byte[] body = body(exchange);
		if (!tokens.containsKey(token))
			return unauthorized();
		images.put(query(exchange).getOrDefault("name", ""), body);
		return new Object[] { 201, "{\"result\":\"true\"}" };
	}

	private static Object[] ok(String json) {
		return new Object[] { 200, json };
	}

	private static Object[] unauthorized() {
		return new Object[] { 401, "{\"error\":\"Unauthorized\"}" };
	}

	private static String token(HttpExchange exchange) {
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		return header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
	}

	private static byte[] body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		return parse(new String(body(exchange), StandardCharsets.UTF_8));
	}

	private static Map<String, String> query(HttpExchange exchange) {
		String query = exchange.getRequestURI().getRawQuery();
		return parse(query == null ? "" : query);
	}

	private static Map<String, String> parse(String encoded) {
		Map<String, String> map = new HashMap<>();
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	private static void answer(HttpExchange exchange, Object[] status) throws IOException {
		byte[] json = ((String) status[1]).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders((Integer) status[0], json.length);
		OutputStream out = exchange.getResponseBody();
		out.write(json);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		UfroServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Ufro stand-in at " + server.url());
	}
}
