/*
 * Builds, without storing them, fresh state records for adherent workflow actions: a creation
 * timestamp, the action, and a TipoEstado looked up by business key according to the action's
 * business key. The three methods share one pattern: create the object, choose the target state
 * with independent equality checks, and track completion with a flag. Any Exception is logged and
 * the partly filled object is returned instead of being thrown, so callers must cope with a
 * missing TipoEstado. The finally block reports to the injected LoggerServiceLocal only when the
 * flag is still false. With no TransactionAttribute, the container default REQUIRED applies.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import com.dorberio.cbank.domain.adherente.EstadoOperador;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente;

import java.util.Date;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

@Stateless
@Local(XMLAdherenteSettingsServiceLocal.class)
@LocalBinding(jndiBinding = "XMLAdherenteSettingsServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)

public class XMLAdherenteSettingsEJB extends PersistenceService implements XMLAdherenteSettingsServiceLocal{

		
	static Logger logger = Logger.getLogger(XMLAdherenteSettingsEJB.class);
	 
	/**
	 * EJB Locals
	 */
	@EJB(mappedName = "LoggerServiceEJB/local")
	private LoggerServiceLocal loggerEJB;
	
	/**
	 * Persistence context used only for the TipoEstado lookups by business key.
	 */
	@PersistenceContext(unitName="A0")
	private EntityManager manager;
	
	@Override
	public EstadoXMLAdherente obtenerEstado(TipoAccion accion, String operador)
	{
		String executorName = "XMLAdherenteSettingsEJB.obtenerEstado";
		// The flag is set true on both the normal and the catch path, so the finally block reports
		// an unclosed session only when something other than an Exception, such as an Error,
		// escapes the try, or when the catch itself throws.
		boolean wasClosedTransaction = false;
		EstadoXMLAdherente newEstado = null;
		try {			
			newEstado = new EstadoXMLAdherente();
			// The creation time is taken here, before any lookup, so it is set even when a later
			// step fails.
			newEstado.setFechaCreacion(new Date(System.currentTimeMillis()));
			newEstado.setTipoAccion(accion);
			TipoEstado tipoEstado = null;
			//Creando un nuevo adherente
			if(accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE))
				 tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
			// The checks are separate ifs, not else-if, so every comparison runs; this branch and
			// the previous one both lead to ESTADO_ADHERENTE_EN_CONFECCION.
			if(accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_REACTIVAR_RECHAZO))
				tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
			if(accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_FINALIZAR))
				tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);
			if(accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_RECHAZAR))
				tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_ADHERENTE_RECHAZADO);
			if(accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR))
				tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_ADHERENTE_AUTORIZADO);
			if(accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_ELIMINAR))
				tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_ADHERENTE_ELIMINADO);
				
			// An action matching none of the six keys leaves tipoEstado null, and the object is
			// still returned with that null.
			newEstado.setTipoEstado(tipoEstado);
			newEstado.setOperador(operador);		
			wasClosedTransaction = true;
		} catch (Exception e) {			
			// Example: a null accion makes getBusinessPK throw, so the caller gets an object with
			// fechaCreacion set, tipoAccion null, and neither tipoEstado nor operador.
			logger.error("",e);		
			wasClosedTransaction = true;
			return newEstado;
		}
		finally { 
			if(!wasClosedTransaction)
		    	loggerEJB.loggerSessionNotClosed(executorName);
		} 
		return newEstado;
	}
	
	@Override
	public EstadoAdherente obtenerEstadoAdherente(TipoAccion accion) {
		String executorName = "XMLAdherenteSettingsEJB.obtenerEstadoAdherente";
		boolean wasClosedTransaction = false;
		EstadoAdherente newEstado = null;
		try {
			newEstado = new EstadoAdherente();
			newEstado.setFechaCreacion(new Date(System.currentTimeMillis()));
			newEstado.setTipoAccion(accion);
			TipoEstado tipoEstado = null;
			// Same action keys as obtenerEstado but mapped to different states:
			// ACCION_ALTA_ADHERENTE_AUTORIZAR here yields
			// ESTADO_ADHERENTE_PENDIENTE_PRIMER_INGRESO, not ESTADO_ADHERENTE_AUTORIZADO, and only
			// four keys are recognized.
			if(accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR))
				tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_ADHERENTE_PENDIENTE_PRIMER_INGRESO);
			if(accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_ELIMINAR))
				tipoEstado = retrieveByBusinessPK(manager,TipoEstado.class, PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);
			if(accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_REHABILITAR))
				tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_ADHERENTE_PENDIENTE_PRIMER_INGRESO);
			if(accion.getBusinessPK().equals(PKConstants.ACCION_ALTA_ADHERENTE_REHABILITAR_CERTIFICADO))
				tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_ADHERENTE_CERTIFICADO);
			newEstado.setTipoEstado(tipoEstado);
			wasClosedTransaction = true;
		} catch (Exception e) {
			logger.error("",e);
			wasClosedTransaction = true;
			return newEstado;
		} finally {
			if (!wasClosedTransaction)
				loggerEJB.loggerSessionNotClosed(executorName);
		}
		return newEstado;
	} 
	
	@Override
	public EstadoOperador obtenerEstadoOperador(TipoAccion accion){
		String executorName = "XMLAdherenteSettingsEJB.obtenerEstadoOperador";
		boolean wasClosedTransaction = false;
		EstadoOperador newEstado = null;
		try {			
			newEstado = new EstadoOperador();
			newEstado.setFechaCreacion(new Date(System.currentTimeMillis()));
			newEstado.setTipoAccion(accion);
			newEstado.setMsg("");
			TipoEstado tipoEstado = null;
			// The action is stored but never consulted, so every call targets
			// ESTADO_OPERADOR_PENDIENTE_PRIMER_INGRESO whatever accion is, and a null accion does
			// not fail here.
			tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_OPERADOR_PENDIENTE_PRIMER_INGRESO); 
				
			newEstado.setTipoEstado(tipoEstado);
			wasClosedTransaction = true;
		} catch (Exception e) {					
			logger.error("",e);		
			wasClosedTransaction = true;
			return newEstado;
		}
		finally { 
			if(!wasClosedTransaction)
		    	loggerEJB.loggerSessionNotClosed(executorName);
		} 
		return newEstado;
	}
}
