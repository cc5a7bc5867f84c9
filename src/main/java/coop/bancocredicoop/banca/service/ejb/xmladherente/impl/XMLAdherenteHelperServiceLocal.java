package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.domain.adherente.Adherente;

import coop.bancocredicoop.dto.adherente.ModificacionPaqueteAdherenteDTO;
import coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;

import java.util.Map;

/**
 * XMLAdherenteHelperServiceLocal
 */
public interface XMLAdherenteHelperServiceLocal {

	/**
	 * Obtiene un adherente.
	 * 
	 * @return 
	 * - Adherente si el adherente fue modificado exitósamente. 
	 * - null si no hay cambios.
	 */
	public Adherente generarAdherenteDesdeXML(String xmlAdherente, String xmlNombre, boolean esAltaAdherente);

	/**
	 * Obtiene un string con el xml del adherente.
	 * 
	 * @return 
	 * - string con xml si el adherente fue modificado exitósamente. 
	 * - null si hubo un error.
	 */
	public String convertirAdherenteAXML(Adherente adhSinModificacion);

	/**
	 * Records the state of an adherent's XML, tying the adherent, a state id and the authorizing
	 * user id into one EstadoXMLAdherente.
	 */
	public EstadoXMLAdherente crearEstadoXMLAdherente(Long idAdherente, Long idEstado, String idAutorizador);

	/**
	 * Obtiene el nuevo id del XML
	 * 
	 * @throws Exception
	 */
	public String bloquearXMLAdherente(ModificacionPaqueteAdherenteDTO adhModDTO, String xmlRequest,
									String parentName, String claveFiscal, Map obtenerAdherenteMap) throws Exception;
	
	/**
	 * Stores the XML text under the given table name for the adherent, together with the operator
	 * who made the change.
	 */
	public void persistirXmlAdherente(String xml, String tableName, Long idAdherente, Long idOperador);

	public XMLAdherente obtenerXMLAdherente(Long idXmlAdherente);
	
	public Map buildLoggerMap();

	/**
	 * Overload that searches by a condition, a search type and a name, unlike the id and
	 * security-code lookups.
	 */
	public XMLAdherente obtenerXMLAdherente(String cond, String tipoBuscador, String nombre) throws Exception;

	/**
	 * Overload that looks an XMLAdherente up by its security-code characters instead of by numeric
	 * id.
	 */
	public XMLAdherente obtenerXMLAdherente(String caracteresCodigoSeguridad) throws Exception;

	/**
	 * Returns true while the adherent cannot be modified, so callers check it before starting a
	 * change.
	 */
	public boolean adhBloqueadoParaModificar(Long idAdherente) throws Exception;

	/**
	 * Lookup by the numeric XML id; the String overload below searches by auxiliary operation type
	 * code instead.
	 */
	public XMLAdherente retrieve(Long idXmlAdherente);

	/**
	* Obtiene un XMLAdherente
	*/
	public XMLAdherente retrieve(String codTipoOperacionAuxiliar);

	

}
