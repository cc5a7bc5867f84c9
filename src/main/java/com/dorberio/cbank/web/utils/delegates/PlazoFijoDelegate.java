/*
 * Acts as a local PlazoFijoService that forwards every call to a PlazoFijoService EJB, looked up
 * once through the ServiceLocator when the delegate is built. Two API styles coexist. Older
 * methods pass request data and logging details as Maps and strings. Newer ones take connector
 * DTOs such as ConsultaPlazoFijoDTO or AltaPlazoFijoDTO and no logging map. getTNA receives its
 * rate list as a parameter, and the delegate keeps no state between calls, so callers must carry
 * that list themselves. No exception is caught or translated.
 */
package com.dorberio.cbank.web.utils.delegates;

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

/**
 * proxy delegate de PlazoFijoService.
 */
public class PlazoFijoDelegate
    implements PlazoFijoService
{
    /**
     * Assigned only in init. A ServiceException from the lookup escapes the constructor, so no
     * delegate exists without a completed lookup.
     */
    private PlazoFijoService plazofijo;

    public PlazoFijoDelegate()
        throws ServiceException
    {

        init();
    }

    private void init()
        throws ServiceException
    {
        plazofijo = (PlazoFijoService) ServiceLocator.getInstance().getEJBInstance(PlazoFijoService.class);
    }

    /* (non-Javadoc)
     * @see coop.bancocredicoop.banca.service.ejb.plazofijo.impl.PlazoFijoService#getPlazosFijosVigentes(java.lang.String, java.lang.String, java.lang.Long, java.util.Map)
     */
    @Override
    public Collection getPlazosFijosVigentes(String opTipoDoc, String opDoc, Long idObOper, Map logInfo)
            throws RemoteException, ApplicationException, Exception
    {
        // Overloaded with the DTO-based getPlazosFijosVigentes below. A call with String, String,
        // Long and Map binds here; one with a ConsultaPlazoFijoDTO binds there. The two reach
        // different EJB methods.
        return plazofijo.getPlazosFijosVigentes(opTipoDoc, opDoc, idObOper, logInfo);
    }

    /* (non-Javadoc)
     * @see coop.bancocredicoop.banca.service.ejb.plazofijo.impl.PlazoFijoService#getTasas(java.util.Map, java.util.Map)
     */
    @Override
    public List getTasas(Map data, Map loginfo) throws Exception, RemoteException {
        return plazofijo.getTasas(data, loginfo);
    }

    /* (non-Javadoc)
     * @see coop.bancocredicoop.banca.service.ejb.plazofijo.impl.PlazoFijoService#sendToSign(java.util.Map, java.util.Map)
     */
    @Override
    public Long sendToSign(Map datosPlazoFijo, Map logInfo) throws Exception, RemoteException {
        return plazofijo.sendToSign(datosPlazoFijo, logInfo);
    }

    /* (non-Javadoc)
     * @see coop.bancocredicoop.banca.service.ejb.plazofijo.impl.PlazoFijoService#confirm(java.util.Map, java.util.Map)
     */
    @Override
    public Long confirm(Map datosPlazoFijo, Map logInfo) throws Exception, RemoteException {
        return plazofijo.confirm(datosPlazoFijo, logInfo);
    }

    /* (non-Javadoc)
     * @see coop.bancocredicoop.banca.service.ejb.plazofijo.impl.PlazoFijoService#getCirculares(java.util.Map)
     */
    @Override
    public List getCirculares(Map loginfo) throws Exception, RemoteException {
        return plazofijo.getCirculares(loginfo);
    }

    /* (non-Javadoc)
     * @see coop.bancocredicoop.banca.service.ejb.plazofijo.impl.PlazoFijoService#getTNA(java.util.List, double, int)
     */
    @Override
    public double getTNA(List tasas, double monto, int plazo) throws Exception, RemoteException {
        // monto and plazo are primitives, so passing a null Double or Integer fails with a
        // NullPointerException while unboxing, before the EJB is reached. For example,
        // getTNA(tasas, 1500.0, 30) forwards both values as given, and the double comes back from
        // the EJB unchanged.
        return plazofijo.getTNA(tasas, monto, plazo);
    }

    /* (non-Javadoc)
     * @see coop.bancocredicoop.banca.service.ejb.plazofijo.impl.PlazoFijoService#getTasasPesos(java.lang.String, java.lang.String, java.lang.String, java.util.Map)
     */
    @Override
    public List getTasasPesos(String idOBoper, String tipoDocOper, String docOper, Map datosLog) throws Exception, RemoteException {
        // getTasasPesos and getTasasDolares share a signature and differ only in the EJB method
        // they call, so swapping one for the other still compiles.
        return plazofijo.getTasasPesos(idOBoper, tipoDocOper, docOper, datosLog);
    }

    /* (non-Javadoc)
     * @see coop.bancocredicoop.banca.service.ejb.plazofijo.impl.PlazoFijoService#getTasasDolares(java.lang.String, java.lang.String, java.lang.String, java.util.Map)
     */
    @Override
    public List getTasasDolares(String idOBoper, String tipoDocOper, String docOper, Map datosLog) throws Exception, RemoteException {
        return plazofijo.getTasasDolares(idOBoper, tipoDocOper, docOper, datosLog);
    }

	@Override
	public Collection getParametrosPlazoFijo(ConsultaParametrosPlazoFijoDTO datosConsultaDTO) throws Exception, RemoteException {
		return plazofijo.getParametrosPlazoFijo(datosConsultaDTO);
	}

	@Override
	public PlazoFijoDTO constituirPlazoFijo(AltaPlazoFijoDTO datosAltaDTO) throws Exception, RemoteException {
		// Returns the EJB's PlazoFijoDTO as is; unlike sendToSign and confirm, this path takes no
		// logging map.
		return plazofijo.constituirPlazoFijo(datosAltaDTO);
	}

	@Override
	public Collection getPlazosFijosVigentes(ConsultaPlazoFijoDTO datosConsultaDTO) throws Exception, RemoteException {
		return plazofijo.getPlazosFijosVigentes(datosConsultaDTO);
	}

	/**
	 * The deprecated methods below still forward to the EJB; the annotation only makes calls to
	 * them compile with a warning.
	 */
	@Deprecated
	@Override
	public BigDecimal findTNAByPlazo(Collection tramoList, Collection existingPlazoSet, Integer selectedPlazo, Double montoOperacion) throws Exception, RemoteException {
		// selectedPlazo and montoOperacion are boxed here, unlike in getTNA, so null values are
		// passed on to the EJB rather than failing in the delegate.
		return plazofijo.findTNAByPlazo(tramoList, existingPlazoSet, selectedPlazo, montoOperacion);
	}

	@Deprecated
	@Override
	public Collection makePlazoSet(CircularDTO circular) throws Exception, RemoteException {
		return plazofijo.makePlazoSet(circular);
	}

	@Deprecated
	@Override
	public Collection makeMontoSet(CircularDTO circular) throws Exception, RemoteException {
		return plazofijo.makeMontoSet(circular);
	}

	/**
	 * The monto collection arrives as an argument and the delegate builds nothing itself, so
	 * preparing it is left to the caller.
	 */
	@Deprecated
	@Override
	public Collection makeTramoList(Collection montoSet, CircularDTO circular) throws Exception, RemoteException {
		return plazofijo.makeTramoList(montoSet, circular);
	}

	@Deprecated
	@Override
	public Collection findSubPeriodoListByPlazo(CircularDTO circular, Integer selectedPlazo) throws Exception, RemoteException {
		return plazofijo.findSubPeriodoListByPlazo(circular, selectedPlazo);
	}
    

}
