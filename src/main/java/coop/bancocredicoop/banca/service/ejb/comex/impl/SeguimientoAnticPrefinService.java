package coop.bancocredicoop.banca.service.ejb.comex.impl;

import coop.bancocredicoop.dto.comex.sap.PermisoEmbarqueSAPTesinDTO;
import coop.bancocredicoop.dto.comex.sap.SeguimientoAnticipoPrefinDTO;
import coop.bancocredicoop.dto.comex.sap.SeguimientoAnticipoPrefinTesinDTO;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Remote interface for tracking advances and prefinancing. Methods mix two result styles: raw List
 * for getSeguimientos and getAplicaciones, and typed lists of Tesin DTOs for the SAPP queries.
 */
public interface SeguimientoAnticPrefinService {
	
	/**
	 * The filter parameters are passed as given; any may be null depending on the caller's search
	 * form.
	 */
	public List getSeguimientos(Short sucursal, String nroOperacion, Short estado, Date fechaDesde, Date fechaHasta, String cliente) throws Exception, java.rmi.RemoteException;	
	/**
	 * Returns the applications for the given ejercicio.
	 */
	public List getAplicaciones(Integer ejercicio)  throws Exception, java.rmi.RemoteException;	
	
	/**
	 * Returns the shipping permits tied to one tracking record.
	 */
	public List<PermisoEmbarqueSAPTesinDTO> getPermisosEmbarquePorSAPP(SeguimientoAnticipoPrefinTesinDTO seguimiento, Map parametros) throws Exception, java.rmi.RemoteException;
	
	/**
	 * idOperador is a primitive int here, so a null operator id cannot be passed, unlike the Long
	 * ids used elsewhere.
	 */
	public List<SeguimientoAnticipoPrefinTesinDTO> getOperacionesSAPP(int idOperador, String ambiente, Map parametros) throws Exception, java.rmi.RemoteException;	

	/**
	 * Declares RuntimeException instead of RemoteException, unlike the neighbouring methods.
	 */
	public List<PermisoEmbarqueSAPTesinDTO> getListaAfectaciones(Long idOperacion, Map parametros) throws Exception, java.lang.RuntimeException;	
	
	/**
	 * Returns a Boolean wrapper, so callers must allow for a null result before unboxing.
	 */
	public Boolean consultarEstadoOperacionSAPP(Long idOperacionBPM, Map parametros) throws Exception, java.lang.RuntimeException;

	/**
	 * Recupera los datos de un sapp a partir del id de la operación bpm
	 * @param idOperacionBPM
	 * @param parametros
	 * @return
	 * @throws Exception
	 * @throws RemoteException
	 */
	public SeguimientoAnticipoPrefinDTO searchSeguimAnticipoPrefinByOperationId(Long idOperacionBPM, Map parametros) throws Exception, java.rmi.RemoteException;

	/**
	 * Activa una operación a partir de su id y del id del operador
	 * @param parametros
	 * @param idOperacion
	 * @param idOperador
	 * @throws Exception
	 * @throws RemoteException
	 */
	public void activarOperacionSAPByIdOPeracionIdOperador(Map parametros, Long idOperacion, Long idOperador, String nroPermiso)
			throws Exception, RemoteException;
	
	/**
	 * Valida que la operación de seguimiento de prefinsap pueda ser activada por el administrador
	 * @param idOperacion
	 * @param parametros
	 */
	public String validarActivacionAdministrador(Long idOperacion, Map parametros)  throws java.rmi.RemoteException, Exception;

}
