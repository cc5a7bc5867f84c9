/*
 * Forwards every SeguimientoAnticPrefinService call to an EJB reference that the constructor looks
 * up once through the ServiceLocator singleton, so callers can use this delegate wherever the
 * service interface is expected. The delegate has no logic of its own: arguments, return values
 * and exceptions pass through unchanged. The looked-up reference is the only state, so once
 * construction succeeds the methods can be called in any order.
 */
package coop.credicoop.banca.service.delegates.comex.sap;

import coop.bancocredicoop.banca.service.ejb.comex.impl.SeguimientoAnticPrefinService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.comex.sap.PermisoEmbarqueSAPTesinDTO;
import coop.bancocredicoop.dto.comex.sap.SeguimientoAnticipoPrefinDTO;
import coop.bancocredicoop.dto.comex.sap.SeguimientoAnticipoPrefinTesinDTO;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SeguimientoAnticPrefinDelegate implements SeguimientoAnticPrefinService {
	
	/**
	 * Static and shared by all instances; used only to record a failed lookup before it is
	 * wrapped.
	 */
	private static Logger logger = Logger.getLogger(SeguimientoAnticPrefinDelegate.class);
	
	/**
	 * Set only in the constructor, which aborts if the lookup fails, so an existing delegate never
	 * starts from an unassigned field.
	 */
	private SeguimientoAnticPrefinService service;

	public SeguimientoAnticPrefinDelegate() {
		super();
		try {
			service = (SeguimientoAnticPrefinService)ServiceLocator.getInstance().getEJBInstance(SeguimientoAnticPrefinService.class);
		} 
		catch (ServiceException e) {
			// Logs the stack trace with an empty message before wrapping, so the cause is recorded
			// even if a caller discards the wrapped exception.
			logger.error("", e);			
			// The constructor declares no checked exceptions, so whatever createProgramException
			// returns must be unchecked; the message carries the interface's short class name to
			// show which lookup failed.
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " 
					+ ClassUtils.getShortName(SeguimientoAnticPrefinService.class), e);
		}
	}

	public List getAplicaciones(Integer oper) throws Exception, RemoteException {
		return service.getAplicaciones(oper);		
	}
	
	public List getSeguimientos(Short tdocto ,String ndocto, Short tipoOper, Date fechaIngDesde, Date fechaIngHasta, String Estado  )throws Exception, RemoteException{
		return service.getSeguimientos(tdocto, ndocto, tipoOper, fechaIngDesde, fechaIngHasta, Estado);
	}
	
	/**
	 * The map argument is passed along unchanged; the delegate itself never reads it.
	 */
	public List<PermisoEmbarqueSAPTesinDTO> getPermisosEmbarquePorSAPP(SeguimientoAnticipoPrefinTesinDTO sapp, Map logguerMap)throws Exception, RemoteException {
		return service.getPermisosEmbarquePorSAPP(sapp, logguerMap);
	}

	public List<SeguimientoAnticipoPrefinTesinDTO> getOperacionesSAPP(int tipoDocumento, String nroDocumento, Map loggerMap) throws Exception, RemoteException{
		return service.getOperacionesSAPP(tipoDocumento, nroDocumento, loggerMap);
	}

	@SuppressWarnings("unchecked")
	public List<PermisoEmbarqueSAPTesinDTO> getListaAfectaciones(Long idSAPP, Map loggerMap) throws Exception, RuntimeException {
		return service.getListaAfectaciones(idSAPP, loggerMap);
	}

	public Boolean consultarEstadoOperacionSAPP(Long idOperacionSAPP, Map loggerMap) throws Exception, RuntimeException {
		return service.consultarEstadoOperacionSAPP(idOperacionSAPP, loggerMap);
	}

	public SeguimientoAnticipoPrefinDTO searchSeguimAnticipoPrefinByOperationId(Long id, Map loggerMap) throws Exception, RemoteException {
		return service.searchSeguimAnticipoPrefinByOperationId(id, loggerMap);
	}

	/**
	 * The map comes first here, unlike in the other methods, and the fecha is a String rather than
	 * a Date; the delegate does no conversion on either.
	 */
	public void activarOperacionSAPByIdOPeracionIdOperador(Map loggerMap, Long idOperacion, Long idOperador, String fechaConfeccion) throws Exception, RemoteException {
		service.activarOperacionSAPByIdOPeracionIdOperador(loggerMap, idOperacion, idOperador, fechaConfeccion);			
	}

	public String validarActivacionAdministrador(Long idOperacion, Map loggerMap ) throws RemoteException, Exception{
		return service.validarActivacionAdministrador(idOperacion, loggerMap);		
	}

}
