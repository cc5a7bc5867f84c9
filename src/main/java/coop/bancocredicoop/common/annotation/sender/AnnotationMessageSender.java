package coop.bancocredicoop.common.annotation.sender;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.CompactWriter;

import coop.bancocredicoop.common.annotation.Request;
import coop.bancocredicoop.common.annotation.Response;
import coop.bancocredicoop.common.annotation.sender.fiserv.FiServHttpParser;
import coop.bancocredicoop.common.exception.ExceptionFactory;

/**
 * Sends annotation-mapped requests to an HTTP service and maps the reply onto the response class.
 * The request is written as compact XML from its XStream annotations and POSTed to the configured
 * url; a reply other than 2xx is a ServiceException. A bean of the service registry: "url" and
 * "timeout" (milliseconds, 30000 by default).
 */
public class AnnotationMessageSender {

    /**
     * One Processor per sender. Its shared XStream is used only under the Processor's lock.
     */
    private final Processor processor = new Processor();
    private String url;
    /**
     * In milliseconds. It applies to the connect timeout and to each read. With HttpURLConnection,
     * 0 means wait forever.
     */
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

    /** Sends the request as XML and reads the XML reply into the response class by its annotations. */
    public Object send(Request request, Class<? extends Response> responseClass) throws Exception {
        // Defaults to a text/xml body, with the reply read by a FiServHttpParser.
        return send(request, responseClass, new FiServHttpParser(), false);
    }

    /**
     * Sends the request and reads the reply with the given parser. With formEncoded the XML text
     * goes URL-encoded as an application/x-www-form-urlencoded body instead of text/xml.
     */
    public Object send(Request request, Class<? extends Response> responseClass, FiServHttpParser parser,
            boolean formEncoded) throws Exception {
        // With formEncoded the whole XML text is encoded, not name=value pairs, e.g. "<a>1</a>" is
        // sent as "%3Ca%3E1%3C%2Fa%3E".
        String body = processor.process(request);
        String reply = formEncoded
                ? post(URLEncoder.encode(body, "UTF-8"), "application/x-www-form-urlencoded")
                : post(body, "text/xml");
        return parser.parse(reply, responseClass);
    }

    private String post(String body, String contentType) throws Exception {
        // No extra headers, so these posts carry no Accept or Authorization header.
        return exchange(url, "POST", null, body, contentType, timeout);
    }

    /**
     * One HTTP exchange with the given extra headers; a body, if any, goes as UTF-8 of the content
     * type. The reply text, or a ServiceException when the status is not 2xx.
     */
    public static String exchange(String url, String method, Map<String, String> headers, String body,
            String contentType, int timeout) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // A null body sends nothing and no Content-Type. An empty string still opens output
            // and sends zero bytes.
            if (body != null) {
                connection.setDoOutput(true);
                // The charset is declared because the bytes written below are UTF-8.
                connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int status = connection.getResponseCode();
            // getInputStream throws for status 400 and above, so those bodies come from
            // getErrorStream, which may be null.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String reply = in == null ? "" : read(in);
            // Only 2xx counts as success. The reply text goes into the message so the service's
            // own error text is kept.
            if (status < 200 || status >= 300) {
                throw ExceptionFactory.createServiceException("HTTP " + status + " de " + url + ": " + reply);
            }
            return reply;
        } finally {
            // Runs on failure too, so the connection is released whether the exchange succeeds or
            // throws.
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
        // Always decoded as UTF-8, whatever charset the reply declares.
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Writes a request as the text sent: compact XML from its XStream annotations, no declaration. */
    public static class Processor {

        private final XStream xstream = new XStream();

        /**
         * processAnnotations changes the shared XStream's configuration, so calls are serialized.
         */
        public synchronized String process(Request request) throws Exception {
            xstream.processAnnotations(request.getClass());
            StringWriter text = new StringWriter();
            // CompactWriter adds no indentation or line breaks.
            xstream.marshal(request, new CompactWriter(text));
            return text.toString();
        }
    }
}
