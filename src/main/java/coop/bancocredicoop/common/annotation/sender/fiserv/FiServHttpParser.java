package coop.bancocredicoop.common.annotation.sender.fiserv;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import coop.bancocredicoop.common.annotation.Response;

/**
 * Reads the HTTP replies of the FiServ service: the XML &lt;response&gt; mapped onto the response
 * class by its XStream annotations, elements the class lacks ignored; an empty reply gives an
 * empty response.
 */
public class FiServHttpParser {

    public Response parse(String reply, Class<? extends Response> responseClass) throws Exception {
        // A null or blank reply returns a fresh instance, which needs a no-argument constructor
        // the parser can call.
        if (reply == null || reply.trim().length() == 0) {
            return responseClass.newInstance();
        }
        // Creates a new XStream per call, so parsers share no configuration.
        XStream xstream = new XStream(new DomDriver("UTF-8"));
        // Only types in the response class's package and its subpackages may be created from the
        // reply.
        xstream.allowTypesByWildcard(new String[] { responseClass.getPackage().getName() + ".**" });
        xstream.ignoreUnknownElements();
        xstream.processAnnotations(responseClass);
        // The root element must map to responseClass. Otherwise the cast throws
        // ClassCastException.
        return responseClass.cast(xstream.fromXML(reply));
    }
}
