// Stand-in support for the Red Link web services (not served): publishes an in-memory replacement
// as a SOAP endpoint on this machine (JDK HTTP server, 127.0.0.1, port from the system property
// redlink.stub.port, any free port if unset), through CXF's JAX-WS HTTP SPI transport.
package ar.com.link;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.Principal;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.ws.Endpoint;
import javax.xml.ws.spi.http.HttpContext;
import javax.xml.ws.spi.http.HttpExchange;
import javax.xml.ws.spi.http.HttpHandler;

public final class LinkHttpEndpoint {

    private static HttpServer server;

    private LinkHttpEndpoint() {
    }

    public static synchronized URL publish(final String path, Object implementor) {
        try {
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("redlink.stub.port", 0)), 0);
                server.start();
            }
            final com.sun.net.httpserver.HttpContext jdkContext = server.createContext(path);
            final Context context = new Context(path);
            jdkContext.setHandler(new com.sun.net.httpserver.HttpHandler() {
                public void handle(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
                    context.handler().handle(new Exchange(exchange, context));
                }
            });
            Endpoint.create(implementor).publish(context);
            return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot publish " + path, e);
        }
    }

    /** The path of one endpoint; CXF sets the handler of its requests. */
    private static final class Context extends HttpContext {

        private final String path;

        Context(String path) {
            this.path = path;
        }

        HttpHandler handler() {
            return handler;
        }

        public Object getAttribute(String name) {
            return null;
        }

        public Set<String> getAttributeNames() {
            return Collections.emptySet();
        }

        public String getPath() {
            return path;
        }
    }

    /** One HTTP exchange of the JDK server seen through the JAX-WS HTTP SPI. */
    private static final class Exchange extends HttpExchange {

        private final com.sun.net.httpserver.HttpExchange exchange;
        private final HttpContext context;
        private int status = 200;
        private boolean sent;

        Exchange(com.sun.net.httpserver.HttpExchange exchange, HttpContext context) {
            this.exchange = exchange;
            this.context = context;
        }

        public Map<String, List<String>> getRequestHeaders() {
            return exchange.getRequestHeaders();
        }

        public String getRequestHeader(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public Map<String, List<String>> getResponseHeaders() {
            return exchange.getResponseHeaders();
        }

        public void addResponseHeader(String name, String value) {
            exchange.getResponseHeaders().add(name, value);
        }

        public String getRequestURI() {
            return exchange.getRequestURI().toString();
        }

        public String getContextPath() {
            return context.getPath();
        }

        public String getRequestMethod() {
            return exchange.getRequestMethod();
        }

        public HttpContext getHttpContext() {
            return context;
        }

        public void close() throws IOException {
            getResponseBody().close();
            exchange.close();
        }

        public InputStream getRequestBody() {
            return exchange.getRequestBody();
        }

        /**
         * The status goes out with the headers the first time the body is asked for, with length
         * 0, which makes the JDK server send a chunked body. As the SPI also requires, setStatus
         * has no effect after that.
         */
        public OutputStream getResponseBody() throws IOException {
            if (!sent) {
                sent = true;
                exchange.sendResponseHeaders(status, 0);
            }
            return exchange.getResponseBody();
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public InetSocketAddress getRemoteAddress() {
            return exchange.getRemoteAddress();
        }

        public InetSocketAddress getLocalAddress() {
            return exchange.getLocalAddress();
        }

        public String getProtocol() {
            return exchange.getProtocol();
        }

        public String getScheme() {
            return "http";
        }

        public String getPathInfo() {
            String p = exchange.getRequestURI().getPath();
            return p.length() > context.getPath().length() ? p.substring(context.getPath().length()) : null;
        }

        public String getQueryString() {
            return exchange.getRequestURI().getRawQuery();
        }

        public Object getAttribute(String name) {
            return null;
        }

        public Set<String> getAttributeNames() {
            return Collections.emptySet();
        }

        /**
         * Always null here, and isUserInRole always false, so every caller looks unauthenticated.
         * The SPI lets a container report the authenticated principal and its roles.
         */
        public Principal getUserPrincipal() {
            return null;
        }

        public boolean isUserInRole(String role) {
            return false;
        }
    }
}
