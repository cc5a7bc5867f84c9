package coop.bancocredicoop.service.afip;

import com.dorberio.cbank.domain.dto.monex.MonexAnulacionDTO;
import com.dorberio.cbank.domain.dto.monex.MonexConfirmacionDTO;
import com.dorberio.cbank.domain.dto.monex.MonexResultadoDTO;
import com.dorberio.cbank.domain.dto.monex.MonexSolicitudDTO;

import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Interfaz remota del servicio de compras y ventas de moneda extranjera.
 *
 */
public interface AfipMonexService {

	 /**
     * Realiza la solicitud de compra o venta de moneda extranjera.
     *
     * @param solicitud
     *            Todos los datos de la compra / venta de monex.
     * @param parameters
     * 			  Parametros adicionales de la operacion.
     * @return MonexResultadoDTO - Todos los datos del resultado de la operacion.
     * @throws RemoteException
     *             En caso de error de conexion con el servicio remoto.
     * @throws ServiceException 
     * 				En caso de error del servicio.
     */
	public MonexResultadoDTO solicitarCompraVentaMonex(MonexSolicitudDTO solicitud, Map parameters) throws RemoteException, ServiceException, Exception;
	
	/**
	 * Realiza el informe de compra o venta de moneda extranjera.
	 * @param confirmacion
	 *          Todos los datos para confirmar la transacción monex.
     * @param parameters
     * 			  Parametros adicionales de la operacion.
	 * @return MonexResultadoDTO - Todos los datos del resultado de la operacion.
	 * @throws RemoteException
	 *             En caso de error de conexion con el servicio remoto.
	 * @throws ServiceException 
	 * 				En caso de error del servicio.
	 */
	public MonexResultadoDTO informarCompraVentaMonex(MonexConfirmacionDTO confirmacion, Map parameters) throws RemoteException, ServiceException, Exception;

	/**
	 * Realiza la anulacion de compra o venta de moneda extranjera.
	 * @param baja
	 * 			Todos los datos para anular la transacción monex.
     * @param parameters
     * 			  Parametros adicionales de la operacion.
	 * @throws RemoteException
	 *             En caso de error de conexion con el servicio remoto.
	 * @throws ServiceException 
	 * 				En caso de error del servicio.
	 */
	public void anularCompraVentaMonex(MonexAnulacionDTO baja, Map parameters) throws RemoteException, ServiceException, Exception;
	
	
}
