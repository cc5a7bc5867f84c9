/*
 * Remote contract for settling payment orders: looking up an order's state, saving request data,
 * checking and validating activation, activating the order in BPM, and reading the stored
 * settlement and its BPM instance id.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.domain.dto.bpm.BPMResponseDTO;

import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface LiquidacionOrdenPagoService {

	/**
	 * The order is identified by client, currency and order id together, not by a single operation
	 * id as in the other methods.
	 */
	public String obtenerEstadoOrdenPago(final Integer idCliente, final Integer idMonedaOperacion, final Integer idOrden)throws RemoteException, Exception;
	
	public BPMResponseDTO activarOrdenPagoBPM(final Long idOperacion, final Boolean activar)throws RemoteException, Exception;
	
	public void guardarDatosSolicitud(final OperacionDTO operacion, final Map parametros)throws RemoteException, Exception;

	public Boolean isPendienteDeActivacion(final Long idOperacion)throws RemoteException, Exception;

	public String validarActivacion(final Long idOperacion, final Map parametros)throws RemoteException, Exception;

	public SolLiquidacionOrdenPagoDTO obtenerLiquidacionOrdenPago(final Long idOperacion)throws RemoteException, Exception;
	
	public String validarActivacionAdministrador(final Long idOperacion, final Map parametros)throws RemoteException, Exception;
	
	public String getInstanceId(final Long idOperacion)throws RemoteException, Exception;

	/**
	 * Takes a list of operation ids and returns a Set, so the result holds no repeated ids.
	 */
	public Set<Long> obtenerListaEstadoOrdenPagoByListaIdOperacion(final List<Long> listaIdOperaciones)throws RemoteException, Exception;
	
	/**
	 * Receives both the old and the new current-account strings plus a reference, for renaming
	 * attached files of the operation.
	 */
	public void renombrarArchivosAdjuntosOpag(final Long idOperacion, final Map parametros, final String viejoCtaCte, final String nuevaCtaCte, final String referencia)throws RemoteException, Exception;

}
