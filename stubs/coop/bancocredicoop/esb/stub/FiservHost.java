/*
 * Stand-in for the card processor's token service reached over HTTP by the sender
 * "FiservMessageSender" (an AnnotationMessageSender whose url points here): an HTTP server on this
 * machine that takes the JSON token request {usuario: {dni}, empresa: {horario}}, issues a random
 * token for that document, keeps it in memory and answers {token, dni, horario}. A request
 * without a document is answered 400. Started by the service settings (init-method start).
 */
package coop.bancocredicoop.esb.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class FiservHost implements HttpHandler {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private int port;
	private String path = "/fiserv/token";
	private HttpServer server;

	public void setPort(int port) {
		this.port = port;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(path, this);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** The token last issued for a document. */
	public synchronized String token(String dni) {
		return tokens.get(dni);
	}

	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) != -1;) {
			body.write(chunk, 0, n);
		}
		String text = new String(body.toByteArray(), StandardCharsets.UTF_8).trim();
		if (!text.startsWith("{")) {
			text = URLDecoder.decode(text, "UTF-8");
		}
		int status;
		String reply;
		try {
			JsonNode pedido = MAPPER.readTree(text);
			String dni = pedido.path("usuario").path("dni").asText(null);
			if (!"POST".equals(exchange.getRequestMethod()) || dni == null || dni.length() == 0) {
				status = 400;
				reply = "{\"error\":\"falta el documento del usuario\"}";
			} else {
				String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
				synchronized (this) {
					tokens.put(dni, token);
				}
				ObjectNode r = MAPPER.createObjectNode();
				r.put("token", token);
				r.put("dni", dni);
				r.set("horario", pedido.path("empresa").path("horario"));
				status = 200;
				reply = MAPPER.writeValueAsString(r);
			}
		} catch (IOException e) {
			status = 400;
			reply = "{\"error\":\"pedido ilegible\"}";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
