/*
 * Stand-in for the FiServ remote cheque deposit token service reached over HTTP by the sender
 * "FiservMessageSender" (an AnnotationMessageSender whose url points here): an HTTP server on this
 * machine that takes the XML token request <request><usuario>..<dni>..</usuario><empresa><cuit>..
 * <horariocorte>..</empresa></request>, issues a random token id for that user and company, keeps
 * it in memory with the cut-off hour received and answers
 * <response><data><token><url>..</url><id>..</id></token></data><message/></response>, the url
 * built from this server's address (nothing is served there). A request it cannot read, or
 * without the user's dni or the company's cuit, is answered with empty <data/> and the reason in
 * <message>. Started by the service settings (init-method start).
 */
package coop.bancocredicoop.esb.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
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

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

public class FiservHost implements HttpHandler {

	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, String> horarios = new HashMap<String, String>();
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

	/** The token id last issued for a user (dni) of a company (cuit). */
	public synchronized String token(String dni, String cuit) {
		return tokens.get(dni + "/" + cuit);
	}

	/** The cut-off hour the request of a token carried. */
	public synchronized String horarioCorte(String token) {
		return horarios.get(token);
	}

	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) != -1;) {
			body.write(chunk, 0, n);
		}
		String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			text = URLDecoder.decode(text, "UTF-8");
		}
		String reply;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document pedido = factory.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
			XPath xpath = XPathFactory.newInstance().newXPath();
			String dni = xpath.evaluate("/request/usuario/dni", pedido).trim();
			String cuit = xpath.evaluate("/request/empresa/cuit", pedido).trim();
			if (dni.length() == 0) {
				reply = error("El pedido no trae el dni del usuario");
			} else if (cuit.length() == 0) {
				reply = error("El pedido no trae el cuit de la empresa");
			} else {
				String id = UUID.randomUUID().toString();
				synchronized (this) {
					tokens.put(dni + "/" + cuit, id);
					horarios.put(id, xpath.evaluate("/request/empresa/horariocorte", pedido).trim());
				}
				InetSocketAddress local = exchange.getLocalAddress();
				String url = "http://" + local.getHostString() + ":" + local.getPort() + "/deposito?tkn=" + id;
				reply = "<response><data><token><url>" + url + "</url><id>" + id + "</id></token></data><message/></response>";
			}
		} catch (Exception e) {
			reply = error("No se pudo leer el doc. xml: " + e.getMessage());
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String error(String message) {
		return "<response><data/><message>" + message.replace("&", "&amp;").replace("<", "&lt;") + "</message></response>";
	}
}
