package coop.bancocredicoop.common.annotation.sender;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import coop.bancocredicoop.common.annotation.Request;
import coop.bancocredicoop.common.annotation.Response;
import coop.bancocredicoop.common.annotation.sender.fiserv.FiServHttpParser;
import coop.bancocredicoop.common.exception.ExceptionFactory;

/**
 * Sends annotation-mapped requests to an HTTP service and maps the reply onto the response class.
 * The request is written as JSON from its Jackson annotations and POSTed to the configured url;
 * a reply other than 2xx is a ServiceException. A bean of the service registry: "url" and
 * "timeout" (milliseconds, 30000 by default).
 */
public class AnnotationMessageSender {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Processor processor = new Processor();
    private String url;
    private int timeout = 30000;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public Processor getProcessor() {
        return processor;
    }

    /** Sends the request as JSON and reads the JSON reply into the response class. */
    public Object send(Request request, Class<? extends Response> responseClass) throws Exception {
        return MAPPER.readValue(post(processor.process(request), "application/json"), responseClass);
    }

    /**
     * Sends the request and reads the reply with the given parser. With formEncoded the JSON text
     * goes as an application/x-www-form-urlencoded body instead of application/json.
     */
    public Object send(Request request, Class<? extends Response> responseClass, FiServHttpParser parser,
            boolean formEncoded) throws Exception {
        String body = processor.process(request);
        String reply = formEncoded
                ? post(java.net.URLEncoder.encode(body, "UTF-8"), "application/x-www-form-urlencoded")
                : post(body, "application/json");
        return parser.parse(reply, responseClass);
    }

    private String post(String body, String contentType) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String reply = in == null ? "" : read(in);
            if (status < 200 || status >= 300) {
                throw ExceptionFactory.createServiceException("HTTP " + status + " de " + url + ": " + reply);
            }
            return reply;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1;) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Writes a request as the text sent: JSON from its Jackson annotations. */
    public static class Processor {

        public String process(Request request) throws Exception {
            return MAPPER.writeValueAsString(request);
        }
    }
}
