package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.dto.despachos.PagoMercaderiaEmbarcadaDTO;
import coop.bancocredicoop.gdp.pibi.facade.ServiceResponseDTO;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Remote business interface for payments of shipped goods (pago de mercadería embarcada). Every
 * method also declares RemoteException, as remote calls require; the local interface declares only
 * Exception, so signatures must be kept aligned by hand when either side changes.
 */
public interface PagoMercaderiaEmbarcadaService {

	/**
	 * Envia una solicitud de permiso de embarque a la central 
	 * para que sea procesada como PIBI
	 * @param pagoMercaderiaEmbarcada PagoMercaderiaEmbarcadaDTO
	 * @param operacion Operacion
	 * @param parametros Map
	 */
	public Long sendToBPM(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcada, Operacion operacion, Map parametros) throws Exception, RemoteException;
	
	/**
	 * persiste un objeto PagoMercaderiaEmbarcada
	 * @param pagoMercaderiaEmbarcada
	 * @throws Exception
	 */
	public Long storePagoMercaderiaEmbarcada(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcada) throws Exception, RemoteException;
	
	/**
	 * recupera el objecto pago de mercadería embarcada para una operación
	 * @param idOperacion
	 * @return
	 * @throws Exception
	 */
	public PagoMercaderiaEmbarcadaDTO searchPagoMercaderiaEmbarcadaByOperationId(Long idOperacion) throws Exception, RemoteException;
	
	/**
	 * activa la instancia de pago de mercadería embarcada en BPM
	 * @param idOperacion
	 * @param activar
	 * @return
	 * @throws Exception
	 */
	public ServiceResponseDTO activarInstanciaBPM(Long idOperacion, Boolean activar)throws Exception, RemoteException;

	/**
	 * Activa la operacion a partir de su id y del id del operador
	 * @param parametros Map
	 * @param idOperacion Long
	 * @param idOperador Long 
	 */
	public void activarOperacionPagoMercaderiaEmbarcadaByIdOPeracionIdOperador(Map parametros, Long idOperacion, Long idOperador)
			throws Exception, RemoteException;
}
