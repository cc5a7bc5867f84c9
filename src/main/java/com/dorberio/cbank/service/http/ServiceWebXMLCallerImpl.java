package com.dorberio.cbank.service.http;

import com.dorberio.cbank.service.BusinessServiceSpec;
import com.thoughtworks.xstream.XStream;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.credicoop.cbank.utils.converter.LongLocaleConverter;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.jboss.logging.Logger;

/**
 * Clase encargada de realizar el llamado al servicio web y devolver el 
 * objeto obtenido de la respuesta XML.
 * 
 */
public class ServiceWebXMLCallerImpl extends ServiceWebCallerImpl {
	private static Logger logger = Logger.getLogger(ServiceWebXMLCallerImpl.class);
	
    /* (non-Javadoc)
     * @see com.dorberio.cbank.service.http.ServiceWebCallerImpl#call(com.dorberio.cbank.service.BusinessServiceSpec)
     * 
     */
    public Object call(final BusinessServiceSpec serviceWeb) throws BusinessException {
        XStream xmls = new XStream();
        // Default security only lets through the types explicitly allowed, so every response alias
        // must be registered with allowTypes below before fromXML.
        XStream.setupDefaultSecurity(xmls);
        final ServiceWebXMLSpecImpl spec = (ServiceWebXMLSpecImpl)serviceWeb;
		final List aliases = spec.getResponseAliases();
        // Aliases are set up before the remote call, so an unknown class is logged before any
        // request goes out.
        setAliases(xmls, aliases);
        String xml = (String)super.call(serviceWeb);
        
        // Convertidores utilizados
        xmls.registerConverter(new LongLocaleConverter());
        
        // Text before the XML declaration is cut off first, otherwise XStream would fail to parse
        // it.
        return xmls.fromXML(treatXML(xml));
    }

	/**
	 * Carga en el objeto XStream los alias recibidos y habilita la
	 * conversion de las clases asociadas.
	 * 
	 * @param xmls   objeto Xstream
	 * @param aliases  la lista de alias como String
	 */
	private void setAliases(XStream xmls, final List aliases) {
		for (final Iterator iter = aliases.iterator(); iter.hasNext();) {
			try {
			    final NameValuePair element = (NameValuePair)iter.next();
			    // The pair's value holds a fully qualified class name, as stored by
			    // addResponseAlias.
			    final Class clazz = Class.forName(element.getValue());
				xmls.alias(element.getName(), clazz);
				xmls.allowTypes(new Class[] {clazz});
			} catch (ClassNotFoundException e) {
			    logger.error("", e);
				// The created exception is not thrown, so a missing class only skips that alias
				// and the loop goes on.
				ExceptionFactory.createProgramException(
						"Tratando de setear una clase que no existe como alias ", e);
			}
		}
	}

	/**
	 * Quita del XML todo el texto anterior a la declaracion "<?".
	 * 
	 * @param xml xml a procesar
	 * @return    xml procesado
	 * @throws BusinessException si la respuesta no contiene la declaracion XML
	 */
	private String treatXML(final String xml) throws BusinessException {
	    logger.info("Respuesta del servicio [" + xml + "]");
	    // A response with no "<?" is rejected; for "OK\n<?xml ...?><a/>" the result starts at
	    // "<?xml".
	    int idx = xml.indexOf("<?");
	    if (idx == -1) {
	        throw ExceptionFactory.createBusinessException("Error en la llamada al servicio solicitado, " +
	        		"la respuesta esta mal formada.");
	    }
	    return xml.substring(idx);
	}
}
