package coop.bancocredicoop.common.annotation.sender.fiserv;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import coop.bancocredicoop.common.annotation.Response;

/**
 * Reads the HTTP replies of the FiServ service: a JSON object mapped onto the response class,
 * fields the class lacks ignored; an empty reply gives an empty response.
 */
public class FiServHttpParser {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public Response parse(String reply, Class<? extends Response> responseClass) throws Exception {
        if (reply == null || reply.trim().length() == 0) {
            return responseClass.newInstance();
        }
        return MAPPER.readValue(reply, responseClass);
    }
}
