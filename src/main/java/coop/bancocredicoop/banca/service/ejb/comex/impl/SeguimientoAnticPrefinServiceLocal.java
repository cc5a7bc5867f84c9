package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.dto.comex.sap.SeguimientoAnticipoPrefinDTO;
import coop.bancocredicoop.gdp.sapb.facade.ServiceResponseDTO;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Local interface for advance and prefinancing tracking. Its getSeguimientos names the parameters
 * differently from the remote one, but the positions and types match: Short, String, Short, Date,
 * Date, String. Its ServiceResponseDTO comes from the sapb facade package, not the pibi one used
 * by PagoMercaderiaEmbarcada.
 */
public interface SeguimientoAnticPrefinServiceLocal {

	
	/**
	 * 
	 * @param letraLiquidacion
	 * @param oficized
	 * @param cuotaLiquidacion
	 * @param fechaDesde
	 * @param fechaHasta
	 * @param cliente
	 * @return
	 */	
	public List getSeguimientos(Short letraLiquidacion, String oficized,  Short cuotaLiquidacion, Date fechaDesde, Date fechaHasta, String cliente) throws Exception;	
	
	
	/**
	 * 
	 * @param ejercicio
	 * @return
	 */	
	public List getAplicaciones(Integer ejercicio)  throws Exception;		
	
	/**
	 * 
	 * @param seguimiento
	 * @param idOperacion
	 * @param parametros
	 * @throws Exception
	 */	
    public void saveArchivos(SeguimientoAnticipoPrefinDTO seguimiento, Long idOperacion, Map parametros) throws Exception;    
    
    
	/**
	 * 
	 * @param seguimiento
	 * @param parametros
	 * @return
	 * @throws Exception
	 */		
     public Long storeSeguimientoAnticipoPrefinanciacion(SeguimientoAnticipoPrefinDTO seguimiento, Map parametros) throws Exception;	
     

 	/**
 	 * 
 	 * @param seguimiento
 	 * @param operacion
 	 * @param parametros
 	 * @return
 	 * @throws Exception
 	 */
 	public Long sendToBPM(SeguimientoAnticipoPrefinDTO seguimiento, Operacion operacion, Map parametros) throws Exception;      

 	/**
 	 * 
 	 * @param idOperacion
 	 * @param parametros
 	 * @return
 	 * @throws Exception
 	 */
 	public String getInstanceId(Long idOperacion, Map parametros) throws Exception;

 	/**
 	 * 
 	 * @param idOperacion
 	 * @param activar
 	 * @param parametros
 	 * @return
 	 * @throws Exception
 	 * @throws RemoteException
 	 */
	public ServiceResponseDTO activarInstanciaBPM(Long idOperacion,	Boolean activar, Map parametros)
			throws Exception, RemoteException;

	/**
	 * Recupera los datos de un sapp a partir del id de la operación bpm
	 * @param idOperacionBPM
	 * @param parametros
	 * @return
	 * @throws Exception
	 * @throws RemoteException
	 */
	public SeguimientoAnticipoPrefinDTO searchSeguimAnticipoPrefinByOperationId(Long idOperacionBPM, Map parametros)
			throws Exception, RemoteException;
	
    /**
     * Updates an operation's files for the given tipoInteresado; unlike most methods here it takes
     * no parametros map.
     */
    public void updateArchivos(Long idOperacion, String tipoInteresado) throws Exception;

    /**
     * 
     * @param operacion
     * @param parametros
     * @return
     * @throws Exception
     */
    public String validarDatosOperacionActivacion(Operacion operacion, Map parametros)  throws Exception;

}
