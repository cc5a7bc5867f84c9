package com.dorberio.cbank.service.rest;

import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import coop.bancocredicoop.common.exception.BusinessException;

/** A call to a REST service through the caller and its invocation handler. */
public class ServiceRestCallerImplTest {

    /** A service that answers an error page instead of a response fails the call, rather than giving no result. */
    @Test
    public void aServiceAnsweringAnErrorPageFailsTheCall() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "<html><body>Internal Server Error</body></html>".getBytes("UTF-8");
                exchange.sendResponseHeaders(500, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            ServiceRestSpecImpl spec = new ServiceRestSpecImpl();
            spec.setURL("http://127.0.0.1:" + server.getAddress().getPort());
            spec.setPath("servicio");
            spec.setMethodType(ServiceRestSpec.HTTP_METHOD_TYPE_GET);
            spec.setOperationName("consultar");
            new ServiceRestCallerImpl().call(spec);
            fail("a failed call gave a result");
        } catch (BusinessException failed) {
            // the call failed
        } finally {
            server.stop(0);
        }
    }
}
