/*
 * Declares operations on OperacionDTO and the monex DTOs, and every method also lists
 * RemoteException, marking this as the remote view of the service. CompraVentaMonexServiceLocal
 * declares the same six operations without that exception.
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl.esb.monex.impl;

import com.dorberio.cbank.domain.dto.connector.esb.AltaPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.PlazoFijoDTO;
import com.dorberio.cbank.domain.dto.monex.MonexPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.monex.MonexResultadoDTO;
import com.dorberio.cbank.domain.dto.monex.MonexSolicitudDTO;

import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.common.exception.BackendErrorException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface CompraVentaMonexService {

	public OperacionDTO consultarCotizaciones(OperacionDTO op)
			throws java.lang.Exception, RemoteException;

	public OperacionDTO compraVentaMonex(OperacionDTO op)
			throws java.lang.Exception, RemoteException;

	/**
	 * Parameters and result are a raw Map and List, so the keys and element types are settled by
	 * the implementation and callers must cast.
	 */
	public List getDestinosCompraMonex(Map parameters)
			throws java.lang.Exception, RemoteException;

	public MonexPlazoFijoDTO consultarParametrosPlazoFijo(Long codigoMoneda,
			String codCuenta, BigDecimal saldo, Long sucursalCta)
			throws java.lang.Exception, RemoteException;

	public MonexResultadoDTO validarAfip(MonexSolicitudDTO monexSolicitudVO,
			Map parameters) throws BackendErrorException, RemoteException,
			java.lang.Exception;
	
	public PlazoFijoDTO validarAltaPlazoFijo(AltaPlazoFijoDTO altaPlazoFijoVO,
			Map parameters) throws RemoteException,
			java.lang.Exception;

}
