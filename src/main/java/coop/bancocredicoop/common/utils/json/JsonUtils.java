/*
 * Converts between Java objects and JSON strings. One writer goes through the project
 * JSONSerializer and falls back to an empty object on failure. A second writer uses an ISO-8859-1
 * Jackson mapper that also reads fields directly. Reading builds an OperacionDTO with a plain
 * Jackson mapper, then re-reads its tefs array separately to replace the parsed set.
 */
package coop.bancocredicoop.common.utils.json;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefDTO;
import coop.bancocredicoop.crecerxxi.server.ISO88591ObjectMapper;
import coop.bancocredicoop.crecerxxi.server.JSONSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Set;

import org.apache.log4j.Logger;

public class JsonUtils {

    public static Logger logger = Logger.getLogger(JsonUtils.class);

    /**
     * Serializes first, then logs the full JSON at trace level, so the log shows exactly what is
     * returned, including the "{}" fallback.
     */
    public static String doSerializeWithTraceLog(Object viewDto) throws Exception {
        String listaJSON = doSerialize(viewDto);
        logger.trace(listaJSON);
        return listaJSON;
    }

    /**
     * @param viewDto
     *            - viewDto
     * @return - String
     */
    public static String doSerialize(Object viewDto) throws Exception {
        String listaJSON;

        // A null viewDto throws NullPointerException here, before the try, since getClass is
        // called on it.
        JSONSerializer serializer = new JSONSerializer(viewDto.getClass());
        try {
            listaJSON = serializer.marshall(viewDto);
        } catch (Exception e) {
            // Any marshalling error is logged and swallowed; callers get "{}" and never see the
            // exception despite the throws clause.
            logger.error("", e);
            listaJSON = "{}";
        }

        return listaJSON;

    }

    /**
     * @param viewDto
     *            - viewDto
     * @return String - String
     */
    public static String doSerializeMessage(Object viewDto) throws Exception {
        String listaJSON;
        ISO88591ObjectMapper mapper = new ISO88591ObjectMapper();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Field visibility ANY lets the mapper write private fields that have no getters.
        mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
                .withFieldVisibility(JsonAutoDetect.Visibility.ANY));
        mapper.writeValue(new OutputStreamWriter(output, "ISO-8859-1"), viewDto);
        // toString decodes the bytes with the same ISO-8859-1 used to write them.
        listaJSON = output.toString("ISO-8859-1");
        return listaJSON;
    }

    /**
     * @param <E>
     *            - E
     * @param viewDto
     *            - viewDto
     * @param clazz
     *            - clazz
     * @return OperacionDTO - OperacionDTO
     */
    public static <E extends TefDTO> OperacionDTO doOperacionDTODeserialize(String viewDto, Class<E> clazz)
            throws Exception {
        OperacionDTO operacionDTO = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            logger.trace(viewDto);
            // The string is parsed twice: once into the whole OperacionDTO and once as a tree to
            // pull out the tefs array.
            operacionDTO = mapper.readValue(viewDto, OperacionDTO.class);
            JsonNode rootNode = mapper.readTree(viewDto);
            JsonNode tefsNode = rootNode.path("tefs");
            String jsonTefs = tefsNode.toString();
            // The tefs node is turned back into text and read as a Set, which then replaces the
            // set that the first read put on operacionDTO.
            Set tefSet = mapper.readValue(jsonTefs, new TypeReference<Set<E>>() {
            });
            operacionDTO.setTefs(tefSet);
        } catch (JsonGenerationException e) {
            logger.error("", e);
            throw e;
        } catch (JsonMappingException e) {
            logger.error("", e);
            throw e;
        } catch (IOException e) {
            logger.error("", e);
            throw e;
        }
        return operacionDTO;
    }
}
