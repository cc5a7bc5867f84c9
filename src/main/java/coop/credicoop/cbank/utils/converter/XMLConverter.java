/*
 * Serializes objects to XML with XStream, gzips the UTF-8 bytes and carries the compressed bytes
 * inside a String decoded as ISO-8859-1. convertToXML also caches the source Adherente under a key
 * built from its mainframe id, document type, number and province. generateFromXML unzips and
 * parses the string, rebuilds the same key and returns the cached Adherente while it is fresh.
 * Otherwise it rebuilds the Adherente through the XMLAdherenteService EJB.
 */
package coop.credicoop.cbank.utils.converter;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.general.GeneralCacheAdministrator;
import com.thoughtworks.xstream.XStream;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.XMLAdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.XMLAdherenteServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.credicoop.cbank.domain.xmladherente.utils.AdherenteAsXML;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Logger;

public class XMLConverter {
	
	static Logger logger = Logger.getLogger(XMLConverter.class);
	
	private XStream xstream;
	
	/**
	 * Static, so every instance returned by getInstance shares one cache.
	 */
	private static GeneralCacheAdministrator gca = new GeneralCacheAdministrator();
	
	/**
	 * Refresh period passed to getFromCache, in seconds; older entries are treated as stale.
	 */
	private static final int REFRESH_PERIOD = 120;
	
	private static String DEFAULT_CHARSET = "ISO8859_1"; 
	
	public static XMLConverter getInstance() {
		return new XMLConverter();
	}
	
	private XMLConverter(){
		xstream = new XStream();
		// ID_REFERENCES writes repeated objects as id references. The wildcard list lets fromXML
		// create types from the two package trees and their subpackages.
		xstream.setMode(XStream.ID_REFERENCES);
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypesByWildcard(new String[] {
				"coop.credicoop.cbank.domain.**",
				"com.dorberio.cbank.domain.**"
		});
	}
	
	public String getXMLForLog(Object object) {
		try {
		
					String xml = xstream.toXML(object);
					logger.debug("XML: " + xml);
					byte[] input = xml.getBytes("UTF-8");
					ByteArrayOutputStream array = new ByteArrayOutputStream();
					GZIPOutputStream out = new GZIPOutputStream(array);
					out.write(input);
					out.close();
					byte[] output = array.toByteArray();
					// A single-byte charset maps each compressed byte to one char, so getBytes
					// with the same charset restores the exact gzip bytes.
					String outputString = new String(output, DEFAULT_CHARSET);
					return outputString;		
		}
		catch (Exception e) {
			logger.error("",e);
			return null;
		}
	}
	
	public String getXML(Object o)
	{
		return xstream.toXML(o);
	}
	
	public String convertToXML(Object object){
		String key = new String();
		try {
			Adherente adh = (Adherente) object;
			AdherenteAsXML adhAsXML = new AdherenteAsXML(adh);
			// This key format must match the one built in generateFromXML. Example: mainframe id
			// 5, document type 1, number 123, province 2 give "5_1_123_2", or "1_123_2" without a
			// mainframe id.
			if (adh.getIdMainframe()!=null)
				key = adh.getIdMainframe()+"_"+adh.getTipoDoc().getBusinessPK() +"_"+adh.getNroDoc() +"_"+adh.getProvDoc().getBusinessPK();
			else
				key = adh.getTipoDoc().getBusinessPK() +"_"+adh.getNroDoc() +"_"+adh.getProvDoc().getBusinessPK();
			gca.putInCache(key, adh);
			
			logger.info("Se inserto en el cache el adherente con clave: " + key);
			String xml = xstream.toXML(adhAsXML);
			// Sizes are char counts with integer division, so anything under 1024 logs as 0 Kb.
			logger.info("Tamano del Adherente convertido a String: " + xml.length() + " bytes, " + xml.length()/1024 + " Kb, "+ (xml.length()/1024)/1024 + " Mb");			
			byte[] input = xml.getBytes("UTF-8");
			ByteArrayOutputStream array = new ByteArrayOutputStream();
			GZIPOutputStream out = new GZIPOutputStream(array);
			out.write(input);
			out.close();
			byte[] output = array.toByteArray();
			String outputString = new String(output, DEFAULT_CHARSET);
			logger.info("Tamano del Adherente convertido a String y Zippeado: " + outputString.length() + " bytes, " + outputString.length()/1024 + " Kb, "+ (outputString.length()/1024)/1024 + " Mb");			
			return outputString;
		} catch (Exception e) {
			logger.error("",e);
			logger.info("Exception rise on XMLComvert.convertToXML, Message Exception ="+e.getMessage());
		}
		// Reached after any exception, including a non-Adherente argument failing the cast.
		return null;
	}
	
	public Object generateFromXML(String output) {
		// Uses the cache unless a forced refresh is requested.
		return generateFromXML(output, Boolean.FALSE.booleanValue());
	}
	
	public Object generateFromXML(String output, boolean forceRefresh) {
		String key = "";
		try {
			ByteArrayInputStream array = new ByteArrayInputStream(output.getBytes(DEFAULT_CHARSET));
			GZIPInputStream in = new GZIPInputStream(array);
			
			BufferedReader zipReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			AdherenteAsXML adhXML = (AdherenteAsXML) xstream.fromXML(zipReader);
			
			// Built from the AdherenteAsXML getters in the same order as convertToXML, so both
			// methods address one cache entry.
			if(adhXML.getIdMainFrame()!=null)
				key = adhXML.getIdMainFrame()+"_"+adhXML.getTipoDocumentoBPK() +"_"+adhXML.getNumeroDocumento() +"_"+adhXML.getProvinciaBPK();
			else
				key = adhXML.getTipoDocumentoBPK() +"_"+adhXML.getNumeroDocumento() +"_"+adhXML.getProvinciaBPK();
		
			Adherente adh = null;
			boolean updated = false;
			XMLAdherenteServiceLocal xmlAdherente = (XMLAdherenteServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(XMLAdherenteService.class);
			// A forced refresh drops the cached entry and returns a freshly populated Adherente
			// without caching it.
			if (forceRefresh){
				gca.flushEntry(key);
				adh = xmlAdherente.pupulateAdherente(adhXML);
				return adh;
			}
			try {				
				// OSCache throws NeedsRefreshException when the key is absent or older than the
				// period. The caller must then putInCache or cancelUpdate.
				adh = (Adherente)gca.getFromCache(key, REFRESH_PERIOD);
				logger.info("Se recupero del cache el adherente con clave: " + key);
			} 
			catch (NeedsRefreshException nre) {
				try {
						logger.info("No se encontro el adherente el en cache o expiro: " + key);
						adh = xmlAdherente.pupulateAdherente(adhXML);										
						gca.putInCache(key, adh);
						updated = true;						
				} finally {
					// If pupulateAdherente threw, this releases the pending update; the outer
					// catch then returns null.
					if (!updated) {										
						gca.cancelUpdate(key);
					}
				} 
			}			
			return adh;
		}
		catch (Exception e) {
			logger.error("",e);
			return null;
		}
	}
	
	/**
	 * Decodes the same zipped string as generateFromXML, but returns the parsed AdherenteAsXML
	 * without touching the cache or the service.
	 */
	public AdherenteAsXML generateAdherenteAsXMLFromXML(String output) {
		try {
			ByteArrayInputStream array = new ByteArrayInputStream(output.getBytes(DEFAULT_CHARSET));
			GZIPInputStream in = new GZIPInputStream(array);
			
			BufferedReader zipReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			AdherenteAsXML adh = (AdherenteAsXML) xstream.fromXML(zipReader);					
			return adh;
		}
		catch (Exception e) {
			logger.error("",e);
			return null;
		}
	}
}
