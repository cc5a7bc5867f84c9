/*
 * Exposes the remote PlazoFijoService locally for time-deposit work: fetching parameters,
 * circulars and rates, getting the TNA for a term and amount, listing current deposits, and
 * creating them, sending them to sign and confirming them. The constructor looks up the EJB once
 * through the ServiceLocator. Each method then forwards its arguments to that reference and
 * returns its result untouched, so behaviour, validation and errors all come from the service.
 */
package coop.credicoop.banca.service.delegates.connector.esb;

import com.dorberio.cbank.domain.dto.connector.esb.AltaPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.CircularDTO;
import com.dorberio.cbank.domain.dto.connector.esb.ConsultaParametrosPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.ConsultaPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.PlazoFijoDTO;
import com.dorberio.cbank.framework.exceptions.ApplicationException;

import coop.bancocredicoop.banca.service.ejb.plazofijo.impl.PlazoFijoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class PlazoFijoServiceDelegate implements PlazoFijoService{
	
	/**
	 * Assigned only in the constructor.
	 */
	private PlazoFijoService service;
	
	public PlazoFijoServiceDelegate() throws ServiceException {
		super();
		// Any exception from the lookup leaves the constructor unchanged, with no logging or
		// wrapping, so construction fails rather than leaving the field null.
		service = (PlazoFijoService)ServiceLocator.getInstance().getEJBInstance(PlazoFijoService.class);
	}

	public Collection getParametrosPlazoFijo(ConsultaParametrosPlazoFijoDTO datosConsultaDTO) throws Exception, RemoteException {
		return service.getParametrosPlazoFijo(datosConsultaDTO);
	}

	public PlazoFijoDTO constituirPlazoFijo(AltaPlazoFijoDTO datosAltaDTO) throws Exception, RemoteException {
		return service.constituirPlazoFijo(datosAltaDTO);
	}
	
	public Collection getPlazosFijosVigentes(ConsultaPlazoFijoDTO datosConsultaDTO) throws Exception, RemoteException {
		return service.getPlazosFijosVigentes(datosConsultaDTO);
	}

	/**
	 * The four deprecated methods still forward to the service; the annotation only makes the
	 * compiler warn callers who use them.
	 */
	@Deprecated
	public BigDecimal findTNAByPlazo(Collection tramoList, Collection plazoSet, Integer plazo, Double montoOperacion) throws Exception, RemoteException {
		return service.findTNAByPlazo(tramoList, plazoSet, plazo, montoOperacion);
	}

	@Deprecated
	public Collection makeMontoSet(CircularDTO circular) throws Exception {
		return service.makeMontoSet(circular);
	}

	@Deprecated
	public Collection makePlazoSet(CircularDTO circular) throws Exception {
		return service.makePlazoSet(circular);
	}

	@Deprecated
	public Collection makeTramoList(Collection montosSet, CircularDTO circular) throws Exception {
		return service.makeTramoList(montosSet, circular);
	}

	public Collection findSubPeriodoListByPlazo(CircularDTO circular, Integer plazo) throws Exception {
		return service.findSubPeriodoListByPlazo(circular, plazo);
	}
	
	public List getTasasPesos(String adherentId, String tipoDoc, String nroDoc, Map loggerMap) throws Exception, RemoteException {
		return service.getTasasPesos(adherentId, tipoDoc, nroDoc, loggerMap);
	}

	public List getTasasDolares(String adherentId, String tipoDoc, String nroDoc, Map loggerMap) throws Exception, RemoteException {
		return service.getTasasDolares(adherentId, tipoDoc, nroDoc, loggerMap);
	}

	/**
	 * The amount and plazo are primitives, so a caller holding null wrapper values gets a
	 * NullPointerException on unboxing before the call. The double amount is also subject to
	 * binary floating-point rounding, unlike the BigDecimal that findTNAByPlazo returns.
	 */
	public double getTNA(List tasasPlazos, double amountDouble, int plazoInt) throws Exception, RemoteException {
		return service.getTNA(tasasPlazos, amountDouble, plazoInt);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection getPlazosFijosVigentes(String opTipoDoc, String opDoc, Long adherentID, Map loggerMap) throws RemoteException, ApplicationException, Exception {
		return service.getPlazosFijosVigentes(opTipoDoc, opDoc, adherentID, loggerMap);
	}

	public List getTasas(Map data, Map loggerInfo) throws RemoteException, Exception {
		return service.getTasas(data, loggerInfo);
	}
	
	/**
	 * sendToSign and confirm both take a plazo fijo data map and return a Long from the service;
	 * the delegate does not inspect the map's contents.
	 */
	public Long sendToSign(Map plazoFijoData, Map loggerMap) throws Exception, RemoteException {
		return service.sendToSign(plazoFijoData, loggerMap);
	}
	
	public Long confirm(Map plazoFijoData, Map loggerMap) throws Exception, RemoteException {
		return service.confirm(plazoFijoData, loggerMap);
	}

	@Override
	public List getCirculares(Map loggerMap) throws Exception, RemoteException {
		return service.getCirculares(loggerMap);
	}
}
