/*
 * Local contract for payment-order settlement. Beyond the remote operations, it adds persisting a
 * request with its files, sending a persisted request to BPM, and cancelling an operation.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.domain.comex.liquidacionOrdenPago.SolicitudLiquidacionOrdenPago;
import com.dorberio.cbank.domain.dto.bpm.BPMResponseDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;

import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface LiquidacionOrdenPagoServiceLocal {

	public void guardarDatosSolicitud(final OperacionDTO operacionDTO, final Map parametros)throws Exception;
	
	public BPMResponseDTO activarOrdenPagoBPM(final Long idOperacion, final Boolean activar)throws Exception;
	
	public String obtenerEstadoOrdenPago(final Integer idCliente, final Integer idMonedaOperacion, final Integer idOrden)throws Exception;

	/**
	 * Unlike the remote version, which takes a Long operation id, this takes the Operacion domain
	 * object itself.
	 */
	public String validarActivacion(final Operacion operacion, final Map parametros)throws Exception;

	public String validarActivacionAdministrador(final Long idOperacion, final Map parametros)throws Exception;
	
	public Boolean isPendienteDeActivacion(final Long idOperacion)throws Exception;
	
	public SolLiquidacionOrdenPagoDTO obtenerLiquidacionOrdenPago(final Long idOperacion)throws Exception;
	
	/**
	 * Declares no checked exception, unlike every other method here.
	 */
	public String getInstanceId(final Long idOperacion);
	
	/**
	 * Returns the SolicitudLiquidacionOrdenPago type that enviarSolicitudABPM accepts, so a
	 * persisted request can be passed straight on. The files arrive as a raw Set, and
	 * NumberFormaterCBKException is declared besides Exception.
	 */
	public SolicitudLiquidacionOrdenPago persistirSolicitud(final Map parametros, final Set archivos, final Long idOperacion)throws NumberFormaterCBKException, Exception;
	
	/**
	 * Takes both an OperacionDTO and a separate operation id, along with the parameter map.
	 */
	public void cancelarOperacion(final OperacionDTO operacionDTO, final Map parametros, final Long idOperacion)throws Exception, ServiceException;
	
	public void enviarSolicitudABPM(final Map parametros, final SolicitudLiquidacionOrdenPago solicitud, final Long idOperacion)throws Exception;

	public Set<Long> obtenerListaEstadoOrdenPagoByListaIdOperacion(final List<Long> listaIdOperaciones)throws RemoteException, Exception;
	
	public void renombrarArchivosAdjuntosOpag(final Long idOperacion, final Map parametros, final String viejoCtaCte, final String nuevaCtaCte, final String referencia)throws RemoteException, Exception;
}
