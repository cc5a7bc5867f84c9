/*
 * Gives callers local access to the remote CompraVentaMonexService for quotes, purchase
 * destinations, time-deposit parameters, AFIP validation and time-deposit validation. The
 * constructor fetches the EJB once from the ServiceLocator. Those query methods forward to it,
 * passing arguments and results through unchanged.
 */
package coop.credicoop.banca.service.delegates.connector.esb;

import com.dorberio.cbank.domain.dto.connector.esb.AltaPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.PlazoFijoDTO;
import com.dorberio.cbank.domain.dto.monex.MonexPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.monex.MonexResultadoDTO;
import com.dorberio.cbank.domain.dto.monex.MonexSolicitudDTO;

import coop.bancocredicoop.banca.service.ejb.connector.impl.esb.monex.impl.CompraVentaMonexService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.common.exception.BackendErrorException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class CompraVentaMonexServiceDelegate implements CompraVentaMonexService {
	
	/**
	 * Referencia al EJB
	 */
	private CompraVentaMonexService service;
	
	/**
	 * Constructor.
	 * @throws Exception.
	 */
	public CompraVentaMonexServiceDelegate() throws Exception {
		// There is no try block here. Any exception from the lookup, checked or not, escapes the
		// constructor under its throws Exception clause, so no delegate is created without a
		// reference.
		service = (CompraVentaMonexService)ServiceLocator.getInstance().getEJBInstance(CompraVentaMonexService.class);
	}
	
	public OperacionDTO consultarCotizaciones(OperacionDTO compraVentaMonexDTO) throws Exception, RemoteException {
		return service.consultarCotizaciones(compraVentaMonexDTO);
	}

	public OperacionDTO compraVentaMonex(OperacionDTO compraVentaMonexDTO) throws Exception, RemoteException {
		return null;
	}

	public List getDestinosCompraMonex(Map loggerMap) throws RemoteException, Exception {
		return service.getDestinosCompraMonex(loggerMap);
	}
	
	public MonexPlazoFijoDTO consultarParametrosPlazoFijo(Long idAdherente, String codigoMoneda, BigDecimal importeMonex, Long idCircular) throws Exception {
		return service.consultarParametrosPlazoFijo(idAdherente, codigoMoneda, importeMonex, idCircular);
	}
	
	/**
	 * The delegate neither catches nor translates exceptions from the service, so a
	 * BackendErrorException reaches the caller exactly as thrown.
	 */
	public MonexResultadoDTO validarAfip(MonexSolicitudDTO monexSolicitudDTO, Map loggerMap) throws BackendErrorException, RemoteException, Exception {
		return service.validarAfip(monexSolicitudDTO, loggerMap);
	}

	public PlazoFijoDTO validarAltaPlazoFijo(AltaPlazoFijoDTO altaPlazoFijoDTO, Map loggerMap) throws RemoteException, Exception {
		return service.validarAltaPlazoFijo(altaPlazoFijoDTO, loggerMap);
	}
}
