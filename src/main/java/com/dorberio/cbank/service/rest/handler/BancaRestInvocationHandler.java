/*
 * Performs one REST call described by a ServiceRestSpec and returns the payload of the XML reply.
 * invoke builds a GET or POST whose query string carries the operation name and the parameters
 * serialized to XML, registers the spec's mappings as XStream aliases, executes the request, and
 * unmarshals the body into a CFResponseDTO whose object response is returned. Every step uses the
 * one XStream instance held by the handler, so aliases and allowed types added for one call stay
 * for later calls on the same instance; ServiceRestCallerImpl creates a new handler for each call.
 */
package com.dorberio.cbank.service.rest.handler;

import com.dorberio.cbank.service.rest.ServiceRestSpec;
import com.thoughtworks.xstream.XStream;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;

import dtos.CFResponseDTO;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;

public class BancaRestInvocationHandler {

    /**
     * Built with XStream's default security, so only explicitly allowed types can be read back
     * from a reply.
     */
    private XStream xstream = createXStream();

    private static Logger logger =
        Logger.getLogger(BancaRestInvocationHandler.class);

    public Object invoke(ServiceRestSpec spec) throws BusinessException {

        Object result = null;

        HttpMethod method = null;

        try {
            HttpClient httpClient = new HttpClient();

            method = createMethod(spec);
            // Aliases must exist before the reply is unmarshalled; the params XML was already
            // built in createMethod, so this spec's aliases shape only the parsing.
            createAlias(spec);

            // Execute the method.
            int statusCode = httpClient.executeMethod(method);

            // A non-200 status is only logged; the body is still parsed, and a body that does not
            // parse fails below.
            if (statusCode != HttpStatus.SC_OK) {
                logger.error("Method failed: " + method.getStatusLine() + "\n");
            }

            // Read the response body.
            String responseBody = method.getResponseBodyAsString();

            CFResponseDTO responseDTO =
                (CFResponseDTO) unmarshall(responseBody);

            // Any failure in this block is logged and reaches the caller as a BusinessException.
            result = responseDTO.getObjectResponse();
            logger.info("responseDTO: " + responseDTO);
            logger.info("result: " + result);

        } catch (Exception ex) {
            logger.error("", ex);
            // Covers an unsupported method type and a reply that is not a CFResponseDTO too;
            // method stays null only when createMethod failed, which the finally block checks.
            throw ExceptionFactory.createBusinessException(ex.getMessage(), ex);
        } finally {
            // Release the connection.
            if (method != null) {
                method.releaseConnection();
            }
        }

        return result;
    }

    private static XStream createXStream() {
        XStream stream = new XStream();
        XStream.setupDefaultSecurity(stream);
        stream.allowTypes(new Class[] { CFResponseDTO.class });
        // Allows every type in CFResponseDTO's package and its subpackages: for dtos.CFResponseDTO
        // the wildcard becomes "dtos.**".
        stream.allowTypesByWildcard(new String[] {
            CFResponseDTO.class.getName().substring(0,
                CFResponseDTO.class.getName().lastIndexOf('.')) + ".**" });
        return stream;
    }

    private String marshall(Object object) {
        return xstream.toXML(object);
    }

    private Object unmarshall(String responseBody) {
        return xstream.fromXML(responseBody);
    }

    private void createAlias(ServiceRestSpec spec) throws Exception {
        Map mappings = spec.getMappings();
        Iterator i = mappings.keySet().iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            Class clazz = (Class) mappings.get(key);
            xstream.alias(key, clazz);
            // Each mapped class is also allowed; otherwise default security would reject the
            // aliased elements.
            xstream.allowTypes(new Class[] { clazz });
        }
    }

    private HttpMethod createMethod(ServiceRestSpec spec) throws Exception {
        HttpMethod method = null;
        if (ServiceRestSpec.HTTP_METHOD_TYPE_GET.equals(spec.getMethodType())) {
            method = new GetMethod(spec.getEndpointURL());
        } else if (ServiceRestSpec.HTTP_METHOD_TYPE_POST.equals(spec.getMethodType())) {
            method = new PostMethod(spec.getEndpointURL());
        } else {
            throw new Exception("Unsupported method type");
        }
        method.setRequestHeader("Content-type", "text/xml");
        // For both GET and POST the two pairs go into the URL query string; no request body is
        // set.
        method.setQueryString(createData(spec));

        logger.info("Service: " + spec.getEndpointURL());
        logger.info("-> http method type: " + spec.getMethodType());
        logger.info("-> method: " + spec.getOperationName());
        logger.info("-> params: \n" + marshall(spec.getParameters()));

        return method;
    }

    private NameValuePair[] createData(ServiceRestSpec spec) {
        NameValuePair[] data =
            {
                new NameValuePair("method", spec.getOperationName()),
                new NameValuePair("params",
                                  marshall(spec.getParameters())) };

        return data;
    }
}
