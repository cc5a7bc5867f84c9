/*
 * Forwards AFIP Monex buy, sell and cancel requests to an AfipMonexService EJB. The constructor
 * looks the service up through the ServiceLocator and stores it, and each method passes its DTO
 * and loggerMap straight through.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.dto.monex.MonexAnulacionDTO;
import com.dorberio.cbank.domain.dto.monex.MonexConfirmacionDTO;
import com.dorberio.cbank.domain.dto.monex.MonexResultadoDTO;
import com.dorberio.cbank.domain.dto.monex.MonexSolicitudDTO;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.service.afip.AfipMonexService;

import java.rmi.RemoteException;
import java.util.Map;

public class AfipMonexDelegate implements AfipMonexService {

	AfipMonexService afipMonexService;
	
	public AfipMonexDelegate() throws ServiceException{
		// A failed lookup leaves the constructor as a ServiceException, so callers never get an
		// instance without a service reference.
		this.afipMonexService = (AfipMonexService) ServiceLocator.getInstance()
		.getEJBInstance(AfipMonexService.class);
	}
	
	public void anularCompraVentaMonex(MonexAnulacionDTO datosAnulacion,
			Map loggerMap) throws RemoteException, ServiceException, Exception {
		afipMonexService.anularCompraVentaMonex(datosAnulacion, loggerMap);
	}

	
	/**
	 * solicitar and informar both return a MonexResultadoDTO from the remote side, while anular
	 * above returns nothing.
	 */
	public MonexResultadoDTO solicitarCompraVentaMonex(
			MonexSolicitudDTO datosSolicitud, Map loggerMap)
			throws RemoteException, ServiceException, Exception {
		return afipMonexService.solicitarCompraVentaMonex(datosSolicitud, loggerMap);
	}

	
	public MonexResultadoDTO informarCompraVentaMonex(
			MonexConfirmacionDTO datosConfirmacion, Map loggerMap)
			throws RemoteException, ServiceException, Exception {
		return afipMonexService.informarCompraVentaMonex(datosConfirmacion, loggerMap);
	}

}
