package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.pagoAnticipado.PagoAnticipadoDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Local business interface for advance payments (pago anticipado). Most methods take a parametros
 * map that is passed through with the call; several operations have overloads by Long id and by
 * Operacion, so a change to one overload usually needs the same change to its twin to keep both
 * paths consistent.
 */
public interface PagoAnticipadoServiceLocal {

	/**
	 * recupera el objecto pago anticipado para una operación
	 * @param idOperacion
	 * @return
	 * @throws Exception
	 */
	public PagoAnticipadoDTO searchPagoPagoAnticipadoByOperation(final Long idOperacion, Map parametros) throws Exception;
	
	/**
	 * crea mapa con las variables en bpm para pago anticipado
	 * @param operacion
	 * @return
	 */
	public Map getFromBPM(final Operacion operacion, Map parametros);

	/**
	 * crea mapa con las variables en bpm para pago anticipado
	 * @param idOperacion
	 * @return
	 */
	public Map getFromBPM(final Long idOperacion, Map parametros);
	
	/**
	 * Valida que la operación se pueda activar
	 * @param idOperacion
	 * @param parametros
	 * @return
	 */
	public int validarActivacion(final Long idOperacion, Map parametros);

	/**
	 * Valida que la operación se pueda activar
	 * @param operacion
	 * @param parametros
	 * @return
	 */
	public int validarActivacion(final Operacion operacion, Map parametros);
	
	/**
	 * Valida que la operación se pueda activar (en relación al usuario requeridor)
	 * @param operacion
	 * @param parametros
	 * @return
	 */
	public int validarActivacionUsrHabil(final Operacion operacion, Map parametros);
	
	/**
	 * Valida que la operación se pueda activar (en relación al usuario requeridor). Devuelve un valor 
	 * que depende del tipo de cliente
	 * @param operacion
	 * @param parametros
	 * @return
	 */
	public int validarCuentasCorrientes(Operacion operacion, Map parametros);
	
	/**
	 * pasa una instancia de pago anticipado a activarla
	 * @param idInstancia
	 */
	public void sendActivToBPM(final String idInstancia, Map parametros);
	
	/**
	 * pasa una operación a activarla
	 * @param operacion
	 */
	public void sendActivToBPM(final Operacion operacion, Map parametros);


	/**
	 * recupera el nombre de la operación
	 * @param operacion
	 */
	public String getOperationBPMName(Operacion operacion, Map parametros);
	
	
	/**
	 * Overload of getOperationBPMName that takes the operation id instead of the Operacion; it
	 * should return the same name as the Operacion form for the same operation.
	 */
	public String getOperationBPMName(Long idOperacion, Map parametros);		
	
	/**
	 * pasa una instancia de pago anticipado a desactivada
	 * @param operacion
	 */
	public void sendDeactivToBPM(final Operacion operacion, Map parametros);

	/**
	 * verifica si la instancia de bpm esta en estao pendiente de activar
	 * @param idOperacion
	 * @param parametros
	 * @return
	 */
	public boolean isAwaitingActivation(final String idOperacion, Map parametros);

	/**
	 * actualiza el estado de bpm de una operación
	 * @param idOperacion
	 * @param idEstado
	 */
	public void updateBPMOperationState(final Long idOperacion, final Long idEstado, final Long idUsuario, Map parametros);

	/**
	 * Recupera el detalle de pago anticipado 
	 * y calcula los motivos a los que pertenece la operación
	 * 
	 * @param claveBup
	 * @return lista con los motivos obtenidos para el cliente
	 * @throws ServiceException
	 * @throws RemoteException
	 * @throws BusinessException
	 */
	public List obtenerMotivosExcepcion(final ClaveBupDTO claveBup)
	throws ServiceException, RemoteException, BusinessException;

	/**
	 * almacena los archivos de una operación
	 * 
	 * @param pagoAnticipado
	 * @param idOperacion
	 * @throws Exception
	 */
	public void saveArchivos(final OperacionDTO pagoAnticipado, final Long idOperacion) throws Exception;

	/**
	 * envía un pago anticipado a bpm
	 * @param pagoAnticipado
	 * @param operacion
	 * @param parametros
	 * @return
	 * @throws Exception
	 */
	public String sendToBPM(final OperacionDTO pagoAnticipado, final Operacion operacion, Map parametros) throws Exception;
	
	/**
	 * Crea el archivo PDF del formulario de Pago Anticipado con los datos definitivos
	 * 
	 * @throws Exception
	 */
	public void crearArchivoProformaDefinitivo(Operacion operacion, String tipoInteresado)	throws Exception;
	
	/**
	 * valida que la operación se pueda activar y devuelve el mensaje resultante
	 * @param operacion
	 * @param parametros
	 * @return
	 * @throws Exception
	 */
	public String validarActivacionMensaje(final Operacion operacion, Map parametros) throws Exception;
	
}
