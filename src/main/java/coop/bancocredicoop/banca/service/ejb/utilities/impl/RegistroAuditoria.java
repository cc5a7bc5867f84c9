package coop.bancocredicoop.banca.service.ejb.utilities.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import coop.bancocredicoop.banca.domain.auditoria.LogAuditoria;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoriaAccion;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoriaDescripcion;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoriaDetalle;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoriaFuncionalidad;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.util.DateUtils;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;

import org.apache.log4j.Logger;

/**
 * Builds the audit header and detail entities from lookup keys and map payloads, and serializes
 * each payload to JSON. Nothing here persists or attaches the returned entities; that stays with
 * the caller.
 */
public class RegistroAuditoria extends PersistenceService  {
	/**
	 * Logger.
	 */
	private static Logger logger = Logger.getLogger(RegistroAuditoria.class);
	
	/**
	 * Genera el string JSON a partir del mapa indicado por parametro.
	 * @param mapa
	 * @return
	 * @throws ProgramException
	 */
	public static String toJSON(Map<String, Object> mapa) throws ProgramException{
		// A new ObjectMapper is built on every call. Any Jackson failure is logged and rethrown as
		// a ProgramException with the same message, so the caller never sees a Jackson-specific
		// type.
		ObjectMapper mapper = new ObjectMapper(); 
		try {
			return mapper.writeValueAsString(mapa);
		} catch (JsonGenerationException e) {
			logger.error("", e);	
			throw ExceptionFactory.createProgramException(
					"Se produce un error al generar el string JSON a partir del mapa indicado");
		} catch (JsonMappingException e) {
			logger.error("", e);	
			throw ExceptionFactory.createProgramException(
					"Se produce un error al generar el string JSON a partir del mapa indicado");
		} catch (IOException e) {
			logger.error("", e);	
			throw ExceptionFactory.createProgramException(
					"Se produce un error al generar el string JSON a partir del mapa indicado");
		}		
	}
	
	
	/**
	 * Determina si los conjuntos elementoSetViejo y elementoSetNuevo difieren
	 * y retorna dicha bandera.
	 * @param elementoSetViejo conjunto de elementos basicos Viejo.
	 * @param elementoSetNuevo conjunto de elementoss basicos Nuevo.
	 * @return true o false si difieren el contenido de los conjuntos.  
	 */
	public static boolean detectarDiferencia(Collection<?> elementoSetViejo, Collection<?> elementoSetNuevo){
		// Returns false when either collection is null, so "one side null" is reported as "no
		// difference".
		boolean diferencia=false;
		Object currentElement; 
		
		if((elementoSetViejo!= null) && (elementoSetNuevo!= null)){
			// Collections of different sizes are different at once. With equal sizes both
			// directions are checked, because duplicates can hide a missing element. For example,
			// [a,a,b] against [a,b,b] passes the first loop and is caught only by the second.
			if (elementoSetViejo.size() == elementoSetNuevo.size()){
				Iterator elIt= elementoSetViejo.iterator();
				while(elIt.hasNext()){
					currentElement= elIt.next();
					if (buscarObjeto(elementoSetNuevo,  currentElement)== null){
						diferencia= true;
						break;
					}
				}
				// This second pass still runs after the first pass found a difference. It can only
				// set the flag to true again, so the result is the same either way.
				elIt= elementoSetNuevo.iterator();
				while(elIt.hasNext()){
					currentElement= elIt.next();
					if (buscarObjeto(elementoSetViejo,  currentElement)== null){
						diferencia= true;
						break;
					}
				}
			}else{
				diferencia= true;
			}
		}
		return diferencia;
	}
	
	/**
	 * Linear search that uses equals on each element of the collection. A null element throws
	 * NullPointerException. Returns the stored element rather than the one searched for, or null
	 * when nothing matches.
	 */
	public static Object buscarObjeto(Collection<?> collection, Object buscado){
		Object encontrado= null;
		for(Object e : collection){
			if(e.equals(buscado)){
				encontrado= e;
				break;
			}
		}
		return encontrado;
	}

	/**
	 * Crea un Log de Auditoria con los parametros indicados.
	 * @param entityManager
	 * @param usuarioModificacion
	 * @param usuarioAutorizacion
	 * @param idFuncionalidad
	 * @param idAdherente
	 * @return
	 * @throws ProgramException
	 */
	public LogAuditoria crearLogAuditoria(EntityManager entityManager,
			String usuarioModificacion, 
			String usuarioAutorizacion, 
			Long idFuncionalidad, 
			Long idAdherente,
			String idSession) {
		LogAuditoria logAuditoria= new LogAuditoria();
		logAuditoria.setFecha(DateUtils.getToday());
		logAuditoria.setUsuarioModificacion(usuarioModificacion);
		logAuditoria.setUsuarioAutorizacion(usuarioAutorizacion);
		
		// The funcionalidad is resolved by its business key through retrieveByBusinessPK. The
		// entity itself is not persisted here.
		logAuditoria.setFuncionalidad(
				retrieveByBusinessPK(entityManager, 
						        LogAuditoriaFuncionalidad.class, idFuncionalidad));
		
		logAuditoria.setIdAdherente(idAdherente);
		logAuditoria.setIdSession(idSession);
		return logAuditoria;
	}
	
	/**
	 * Crea una entidad de Detalle de Auditoria con los parametros indicados.
	 * @param entityManager
	 * @param idAccion
	 * @param idDescripcion
	 * @param mapDetalle
	 * @return
	 * @throws ProgramException
	 */
	public LogAuditoriaDetalle crearLogAuditoriaDetalle(EntityManager entityManager,
			Long idAccion, 
			Long idDescripcion, 
			Map<String, Object> mapDetalle, String motivo) {
		LogAuditoriaDetalle logAuditoriaDetalle= new LogAuditoriaDetalle();
		logAuditoriaDetalle.setAccion(retrieveByBusinessPK(entityManager, 
                LogAuditoriaAccion.class, idAccion));
		logAuditoriaDetalle.setDescripcion(retrieveByBusinessPK(entityManager, 
                LogAuditoriaDescripcion.class, idDescripcion));
		// The detail payload is stored as a JSON string. A serialization failure propagates as
		// ProgramException and no detail is returned.
		logAuditoriaDetalle.setDetalle(toJSON(mapDetalle));
		logAuditoriaDetalle.setMotivo(motivo);
		return logAuditoriaDetalle;
	}
	
	
	
	/**
	 * Crea un objeto LogAuditoriaDetalle a partir del esquema indicado.
	 * @param entityManager
	 * @param cuenta
	 * @param esquema
	 * @param idAccion
	 * @param idDescripcion
	 * @return
	 * @throws ProgramException
	 */
	protected LogAuditoriaDetalle crearLogAuditoriaDetalleEsquema(EntityManager entityManager, Account cuenta, SignatureScheme esquema, Long idAccion, Long idDescripcion, String motivo){
		Map<String, Object> mapaDetalle= null; 
		Map<String, Object> mapaDetalleAuxiliar= null;
		Set<Map<String,Object>> setMapas= null;
		Map<String, Object> mapaDetalleOperadores= null; 
		Map<String, Object> mapaLimites= null;
		mapaDetalle= new HashMap<String, Object>();
		mapaDetalleAuxiliar= new HashMap<String, Object>();
		// Account data goes under "cuenta" and scheme data under "esquema". This shape is what
		// ends up in the stored JSON.
		mapaDetalleAuxiliar.put("sucursalCuenta", cuenta.getSucursal());
		mapaDetalleAuxiliar.put("tipoCuenta", cuenta.getShortDescription());
		mapaDetalleAuxiliar.put("numeroCuenta", cuenta.getNumber());
		mapaDetalle.put("cuenta", mapaDetalleAuxiliar);
		
		// The same variable is reused for the scheme map. The account map above was already placed
		// in mapaDetalle, so reassigning the variable does not change it.
		mapaDetalleAuxiliar= new HashMap<String, Object>();
		setMapas= new HashSet<Map<String,Object>>();
		
		// Unlike the limits below, getSignatoryOperators is not checked for null, so a null
		// operator set throws NullPointerException.
		for (Operador operador : (Set<Operador>) esquema.getSignatoryOperators()) {
			mapaDetalleOperadores= new HashMap<String, Object>();
			mapaDetalleOperadores.put("provinciaDocumento", operador.getProvinciaEmisora().getBusinessPK());
			mapaDetalleOperadores.put("numeroDocumento", operador.getNroDoc());
			mapaDetalleOperadores.put("tipoDocumento", operador.getTipoDoc().getBusinessPK());
			mapaDetalleOperadores.put("nombre", operador.getCompleteName());
			setMapas.add(mapaDetalleOperadores);
		}
		mapaDetalleAuxiliar.put("operadores" , setMapas);
		
		if (esquema.getSchemeLimits()!=null){
			Set<Map<String,Object>> setLimites= new HashSet<Map<String,Object>>();
			for (Limit limite : (Set<Limit>) esquema.getSchemeLimits()) {
				mapaLimites= new HashMap<String, Object>();
				mapaLimites.put("moneda", limite.getCurrency().getSymbol());
				mapaLimites.put("importe", limite.getAmount());
				// Every limit writes to the same "limite" key, so only the last one iterated is
				// kept there; all limits are kept under "limites". HashSet iteration order is
				// unspecified, so which limit survives under "limite" is not fixed.
				mapaDetalleAuxiliar.put("limite", mapaLimites);
				setLimites.add(mapaLimites);
			}
			mapaDetalleAuxiliar.put("limites", setLimites);
		}
			mapaDetalle.put("esquema", mapaDetalleAuxiliar);
			return crearLogAuditoriaDetalle(entityManager, idAccion, idDescripcion, mapaDetalle, motivo);
	}
	
	/**
	 * Crea un objeto Log Auditoria Detalle 
	 * a partir del operador 
	 * indicado como parametros.
	 * @param entityManager
	 * @param idAccion
	 * @param operador
	 * @return
	 */
	protected LogAuditoriaDetalle crearLogAuditoriaDetalleOperador(EntityManager entityManager, Long idAccion, Operador operador ){
		return crearLogAuditoriaDetalle(entityManager,
				idAccion,
				PKConstants.DESCRIPCION_OPERADORES,
				crearMapaDetalleOperador(operador.getId(), 
						operador.getTipoDoc().getBusinessPK(), 
						operador.getNroDoc(), 
						operador.getProvinciaEmisora().getBusinessPK(), 
						operador.getCompleteName()), "");
	}
	
	/**
	 * Crea un mapa con el detalle del operador indicado.
	 * @param idOperador
	 * @param tipoDocumento
	 * @param numeroDocumento
	 * @param provinciaDocumento
	 * @param nombreOperador
	 * @return
	 */
	private Map<String, Object> crearMapaDetalleOperador(Long idOperador, String tipoDocumento, String numeroDocumento, 
			String provinciaDocumento, String nombreOperador){
		Map<String, Object> mapaDetalle= null;
		
		mapaDetalle= new HashMap<String, Object>();
		mapaDetalle.put("provinciaDocumento", provinciaDocumento);
		mapaDetalle.put("numeroDocumento", numeroDocumento);
		mapaDetalle.put("tipoDocumento", tipoDocumento);
		mapaDetalle.put("nombre", nombreOperador);
		return mapaDetalle;
	}
	
	
	/**
	 * Crea un LogAuditoriaDetalle con la acción y el operador indicado, que representa 
	 * una orden de generación de clave para dicho operador.
	 * @param entityManager
	 * @param idAccion
	 * @param operador
	 * @return
	 */
	protected LogAuditoriaDetalle crearLogAuditoriaDetalleClave(EntityManager entityManager, Long idAccion, Operador operador ){
		return crearLogAuditoriaDetalle(entityManager,
				idAccion,
				PKConstants.DESCRIPCION_GENERACION_CLAVE,
				crearMapaDetalleGeneracionClave(operador.getId(), 
						operador.getTipoDoc().getBusinessPK(), 
						operador.getNroDoc(), 
						operador.getProvinciaEmisora().getBusinessPK(), 
						operador.getCompleteName()), "");
	}
	
	/**
	 * Crea un mapa con el detalle del operador indicado.
	 * @param idOperador
	 * @param tipoDocumento
	 * @param numeroDocumento
	 * @param provinciaDocumento
	 * @param nombreOperador
	 * @return
	 */
	protected Map<String, Object> crearMapaDetalleGeneracionClave(Long idOperador, String tipoDocumento, String numeroDocumento, 
			String provinciaDocumento, String nombreOperador){
		Map<String, Object> mapaDetalle= null;
		
		mapaDetalle= new HashMap<String, Object>();
		mapaDetalle.put("provinciaDocumento", provinciaDocumento);
		mapaDetalle.put("numeroDocumento", numeroDocumento);
		mapaDetalle.put("tipoDocumento", tipoDocumento);
		mapaDetalle.put("nombre", nombreOperador);
		
		return mapaDetalle;
	}
	
	
	/**
	 * Crea un mapa con el detalle de un pedido de clave, la razon y el solicitante del mismo.
	 * @param motivo
	 * @param solicitante
	 * @return
	 */
	protected Map<String, Object> crearMapaDetalleGeneracionNuevaClave(String motivo, String solicitante){
		Map<String, Object> mapaDetalle= null;
		
		mapaDetalle= new HashMap<String, Object>();	
		
		mapaDetalle.put("motivo", motivo);
		mapaDetalle.put("solicito", solicitante);
		return mapaDetalle;
	}
	
	/**
	 * Crea un objeto LogAuditoriaDetalle a partir de los parametros limitesComponentePosterior, idComponente 
	 * y nombreComponente para un componenete de contrato.
	 * @param entityManager
	 * @param idComponente
	 * @param nombreComponente
	 * @param limitesComponentePosterior
	 * @return
	 * @throws ProgramException
	 */
	protected LogAuditoriaDetalle crearLogAuditoriaDetalleLimiteComponente(EntityManager entityManager, Long idComponente, String nombreComponente, Set<Limit> limitesComponentePosterior){
		Map<String, Object> mapaDetalle= null; 
		Map<String, Object> mapaDetalleAuxiliar= null;
		Set<Map<String,Object>> setMapas= null;
		Map<String, Object> mapaDetalleLimites= null; 
		
		mapaDetalle= new HashMap<String, Object>();
		
		setMapas= new HashSet<Map<String,Object>>();
		
		for (Limit limiteComponentePosterior : limitesComponentePosterior) {
			mapaDetalleLimites= new HashMap<String, Object>();
			mapaDetalleLimites.put("moneda", limiteComponentePosterior.getCurrency().getSymbol());
			mapaDetalleLimites.put("importe", limiteComponentePosterior.getAmount());
			
			setMapas.add(mapaDetalleLimites);
		}
		mapaDetalle.put("limites" , setMapas);
		
		
		mapaDetalleAuxiliar= new HashMap<String, Object>();
		// For example, id 12 and name "Caja" give the label "12 - Caja". A null idComponente
		// throws NullPointerException.
		mapaDetalleAuxiliar.put("componente", idComponente.toString()+" - "+nombreComponente);
		
		mapaDetalle.put("componente", mapaDetalleAuxiliar);
		
		return crearLogAuditoriaDetalle(entityManager, PKConstants.ACCION_MODIFICACION, PKConstants.DESCRIPCION_COMPONENTE_CONTRATO, mapaDetalle, "");
	}
	
	
	
	/**
	 * Crea un objeto LogAuditoriaDetalle con los parametros indicados correspondiente a la habilitacion de la clave 
	 * de un operador.
	 * @param entityManager
	 * @param idOperador
	 * @param codigoTipoDocumento
	 * @param numeroDocumento
	 * @param codigoProvinciaEmisora
	 * @param completeName
	 * @param descripcionEstado
	 * @param motivo
	 * @return
	 */
	protected LogAuditoriaDetalle crearLogAuditoriaDetalleHabilitacionClave(EntityManager entityManager, Long idOperador, 
			String codigoTipoDocumento, String numeroDocumento, String codigoProvinciaEmisora, String completeName, String descripcionEstado, String motivo){
		
		return crearLogAuditoriaDetalle(entityManager, PKConstants.ACCION_MODIFICACION, PKConstants.DESCRIPCION_HABILITAR_CLAVE,
				crearMapaDetalleHabilitarClave(idOperador, codigoTipoDocumento, numeroDocumento, codigoProvinciaEmisora, completeName, descripcionEstado), motivo);
	}
	
	
	/**
	 * Crea un mapa con el detalle del operador y el estado de su clave.
	 * @param idOperador
	 * @param tipoDocumento
	 * @param numeroDocumento
	 * @param provinciaDocumento
	 * @param nombreOperador
	 * @param descripcionEstado
	 * @return
	 */
	private Map<String, Object> crearMapaDetalleHabilitarClave(Long idOperador, String tipoDocumento, String numeroDocumento, 
			String provinciaDocumento, String nombreOperador,String descripcionEstado){
		Map<String, Object> mapaDetalle= null;
		
		mapaDetalle= new HashMap<String, Object>();
		// Unlike the other operator maps, this one includes idOperador.
		mapaDetalle.put("idOperador",idOperador);		
		mapaDetalle.put("tipoDocumento", tipoDocumento);
		mapaDetalle.put("numeroDocumento", numeroDocumento);
		mapaDetalle.put("provinciaDocumento", provinciaDocumento);
		mapaDetalle.put("nombre", nombreOperador);
		mapaDetalle.put("estado", descripcionEstado);
		
		return mapaDetalle;
	}
	
	
	/**
	 * Crea un objeto LogAuditoriaDetalle con los parametros indicados.
	 * @param entityManager
	 * @param idAccion
	 * @param idDescripcion
	 * @param idOperador
	 * @param tipoDocumento
	 * @param numeroDocumento
	 * @param provinciaDocumento
	 * @param nombreOperador
	 * @param descripcionEstado
	 * @param motivo
	 * @param logAuditoria
	 * @return
	 */
	protected LogAuditoriaDetalle crearLogAuditoriaDetalleDesbloqueoOperador(EntityManager entityManager, Long idAccion, Long idDescripcion, 
			Long idOperador, String tipoDocumento, String numeroDocumento, String provinciaDocumento, String nombreOperador, 
			String descripcionEstado, String motivo, LogAuditoria logAuditoria){
		
		// The logAuditoria argument is not used; the detail is built without reference to it.
		return crearLogAuditoriaDetalle(entityManager, idAccion, idDescripcion ,
				crearMapaDetalleHabilitarClave(idOperador, tipoDocumento, numeroDocumento, provinciaDocumento, nombreOperador, descripcionEstado), motivo);
	}
	
	
	/**
	 * Crea un detalle de auditoria con los parametros indicados para un cambio de estado del adherente.
	 * @param entityManager
	 * @param idAccion
	 * @param idDescripcion
	 * @param idAdhMF
	 * @param tipoDocumento
	 * @param numeroDocumento
	 * @param provinciaDocumento
	 * @param razonSocial
	 * @param descripcionEstado
	 * @param motivo
	 * @return
	 */
	protected LogAuditoriaDetalle crearLogAuditoriaDetalleCambioEstadoAdherente(EntityManager entityManager, Long idAccion, Long idDescripcion, 
			String idAdhMF, String tipoDocumento, String numeroDocumento, String provinciaDocumento, String razonSocial, 
			String descripcionEstado, String motivo){
		return crearLogAuditoriaDetalle(entityManager, idAccion, idDescripcion , crearMapaDetalleAdherente(idAdhMF, tipoDocumento, 
				numeroDocumento, provinciaDocumento, razonSocial, descripcionEstado), motivo);
	}
	
	
	/**
	 * Crear el Log de Auditoría relacionado con la 
	 * autorización de una operación retenida.
	 * @param entityManager
	 * @param operacionId
	 * @param idAccion
	 * @param idDescripcion
	 * @param legajo
	 * @param motivo
	 * @return
	 */
	 protected LogAuditoriaDetalle crearLogAuditoriaDetalleAutorizaroOperacionRetenida(
			 EntityManager entityManager,Long operacionId, Long idAccion, Long idDescripcion, String legajo, String motivo) {
		 String nombreOper = "";
		 String nroDoc = "";
		 
		 // A null legajo throws NullPointerException. The legajo is read as "document-name": for
		 // example, "20123 - Juan" gives nroDoc "20123" and nombreOper "Juan". Any text after a
		 // second '-' is dropped. Without a '-', both fields stay empty strings.
		 if (!legajo.isEmpty()) {
			 String[] datos = legajo.split("-");
			 if (datos.length > 1) {
				 nombreOper = datos[1].trim();
				 nroDoc = datos[0].trim();
			 }
		 }
		 LogAuditoriaFuncionalidad funcionalidad = 
				 retrieveByBusinessPK(entityManager,
						 LogAuditoriaFuncionalidad.class, PKConstants.FUNCIONALIDAD_AUTORIZACION_BANCA_ADMIN);
		 
		 return crearLogAuditoriaDetalle(entityManager, idAccion, idDescripcion, 
				 crearMapaDetalleAutorizarOperacionRetenida(new Long(0L), nombreOper, nroDoc, funcionalidad.getFuncionalidad()), 
				 "Se autoriza la operación " + operacionId + " retenida.");
	 }
	
	
	/**
	 * Creo un mapa con el detalle de la autorización 
	 * de una operación retenida de un operador.
	 * 
	 * @param idOperador
	 * @param nombreOperador
	 * @param numeroDocumento
	 * @param descripcionEstado
	 * @return
	 */
	private Map<String, Object> crearMapaDetalleAutorizarOperacionRetenida(Long idOperador, String nombreOperador, String numeroDocumento, String descripcionEstado){
		Map<String, Object> mapaDetalle= null;
		
		mapaDetalle= new HashMap<String, Object>();
		mapaDetalle.put("numeroDocumento", numeroDocumento);
		mapaDetalle.put("nombre", nombreOperador);
		mapaDetalle.put("estado", descripcionEstado);
		
		return mapaDetalle;
	}
	
	/**
	 * Crear el Log de Auditoría asociado a una autorización de una operación retenida.
	 * @param entityManager
	 * @param idAdherente
	 * @param legajo
	 * @param legajoFirmante
	 * @param idSession
	 * @return
	 */
	protected LogAuditoria crearLogAuditoriaAutorizarOperacionRetenida(
			EntityManager entityManager,
			Long idAdherente,
			String legajo,
			String legajoFirmante,
			String idSession) {
		
		// The acting legajo is recorded as the modifying user and the signer's legajo as the
		// authorizing user.
		return crearLogAuditoria(entityManager, legajo, legajoFirmante, 
				PKConstants.FUNCIONALIDAD_AUTORIZACION_BANCA_ADMIN, idAdherente, idSession); 
	}
	
	/**
	 * Crea un mapa con el detalle del adherente y su estado.
	 * @param idAdhMF
	 * @param tipoDocumento
	 * @param numeroDocumento
	 * @param provinciaDocumento
	 * @param razonSocial
	 * @param descripcionEstado
	 * @return
	 */
	private Map<String, Object> crearMapaDetalleAdherente(String idAdhMF,String tipoDocumento, String numeroDocumento, 
			String provinciaDocumento, String razonSocial, String descripcionEstado){
		Map<String, Object> mapaDetalle= null;
		
		mapaDetalle= new HashMap<String, Object>();
		mapaDetalle.put("idAdhMF", idAdhMF);		
		mapaDetalle.put("tipoDocumento", tipoDocumento);
		mapaDetalle.put("numeroDocumento", numeroDocumento);
		mapaDetalle.put("provinciaDocumento", provinciaDocumento);
		mapaDetalle.put("razonSocial", razonSocial);
		mapaDetalle.put("estado", descripcionEstado);
		
		return mapaDetalle;
	}
}
