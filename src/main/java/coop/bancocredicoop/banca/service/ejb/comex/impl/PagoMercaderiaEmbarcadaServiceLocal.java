package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.dto.despachos.PagoMercaderiaEmbarcadaDTO;
import coop.bancocredicoop.gdp.pibi.facade.ServiceResponseDTO;

import java.util.Map;

/**
 * Local counterpart of PagoMercaderiaEmbarcadaService. It adds getInstanceId,
 * searchPagoMercaderiaEmbarcada by adherente, saveArchivos, updateArchivos and validarActivacion,
 * which have no remote equivalent, so callers outside the container cannot reach them.
 * validarActivacion here returns a String, unlike the int result in PagoAnticipadoServiceLocal.
 */
public interface PagoMercaderiaEmbarcadaServiceLocal {

	/**
	 * persiste un objeto PagoMercaderiaEmbarcada
	 * @param pagoMercaderiaEmbarcada
	 * @throws Exception
	 */
	public Long storePagoMercaderiaEmbarcada(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcada) throws Exception;
	
	/**
	 * Envia una solicitud de permiso de embarque a la central 
	 * para que sea procesada como PIBI
	 * @param pagoMercaderiaEmbarcada PagoMercaderiaEmbarcadaDTO
	 * @param operacion Operacion
	 * @param parametros Map
	 */
	public Long sendToBPM(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcada, Operacion operacion, Map parametros) throws Exception;
	
	/**
	 * recupera la id de la instancia de bpm
	 * @param idOperacion
	 * @return
	 * @throws Exception
	 */
	public String getInstanceId(Long idOperacion) throws Exception;
	
	/**
	 * recupera el objeto PagoMercaderiaEmbarcada de una operación
	 * @param idOperacion
	 * @return
	 * @throws Exception
	 */
	public PagoMercaderiaEmbarcadaDTO searchPagoMercaderiaEmbarcada(Long idOperacion, Adherente adherente) throws Exception;
	
	/**
	 * activa la instancia en bpm
	 * @param idOperacion
	 * @param activar
	 * @throws Exception
	 */
	public ServiceResponseDTO activarInstanciaBPM(Long idOperacion, Boolean activar)throws Exception;
	
	/**
	 * almacena los archivos de despachos
	 * 
	 * @param despacho
	 * @param idOperacion
	 * @throws Exception
	 */
	public void saveArchivos(final PagoMercaderiaEmbarcadaDTO despacho, final Long idOperacion) throws Exception;
	
	/**
	 * actualiza los archivos de permiso de embarque y aplica reglas de negocio
	 * @param idOperacion
	 * @param tipoInteresado
	 * @throws Exception
	 */
	public void updateArchivos(Long idOperacion, String tipoInteresado) throws Exception;
	
	/**
	 * recupera el objecto pago de mercadería embarcada para una operación
	 * @param idOperacion
	 * @return
	 * @throws Exception
	 */
	public PagoMercaderiaEmbarcadaDTO searchPagoMercaderiaEmbarcadaByOperationId(Long idOperacion) throws Exception;
	
	/**
	 * valida que la operación se pueda activar
	 * @param operacion
	 * @return
	 */
	public String validarActivacion(Operacion operacion, Map parametros) throws Exception;

}
