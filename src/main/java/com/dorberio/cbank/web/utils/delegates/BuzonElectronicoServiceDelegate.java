/*
 * Gives web code access to electronic statements, PDFs and credit card summaries through a
 * BuzonElectronicoService EJB. The constructor resolves the EJB once, and each method calls the
 * remote method of the same name and returns its result. RemoteException, BusinessException or
 * Exception therefore reach the caller unchanged.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;
import com.dorberio.cbank.domain.dto.buzonelec.DocumentoPersonalResultDTO;
import coop.bancocredicoop.dto.buzonelectronico.tarjetas.ResumenTarjetaDTO;
import coop.bancocredicoop.dto.buzonelectronico.tarjetas.TarjetaCreditoActivaDTO;
import coop.credicoop.banca.service.ws.buzonelec.impl.BuzonElectronicoService;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * <p>Delegate para acceder al servicio de Resumenes de cuenta y Liquidaciones.
 * 
 */
public class BuzonElectronicoServiceDelegate implements BuzonElectronicoService {
	
	/**
	 * El servicio de buzon electronico de resumenes y liquidaciones.
	 */
	private BuzonElectronicoService buzonElectronicoService;
	
	/**
	 * <p>Crea una nueva instancia de BuzonElectronicoServiceDelegate y busca el EJB del servicio.</p>
	 * 
	 * Si ocurre un error al buscar el EJB se lanza una excepcion de programa.
	 */
	public BuzonElectronicoServiceDelegate() {
		// Any Exception from the lookup or the cast is caught here and rethrown through
		// ExceptionFactory as a program exception. The cause is kept and the service is named by
		// its short class name, so the constructor declares no checked exception.
		try {
			this.buzonElectronicoService = (BuzonElectronicoService) ServiceLocator.
			                        getInstance().getEJBInstance(BuzonElectronicoService.class);
		} catch (Exception e) {
			throw ExceptionFactory.createProgramException(
			        "Se produjo una falla al intentar obtener el EJB asociado al servicio: " +
			        ClassUtils.getShortName(BuzonElectronicoService.class), e);
		}
    }
		
	
	/**
	 * The three document queries differ only in their key: account type, branch and number here; a
	 * person's document; or a card number. All three share the desde/hasta range and the frecs
	 * string.
	 */
	public DocumentoPersonalResultDTO getDocumentosPorCuenta(String tipoCta, String sucursal, String nroCta, Calendar desde,
			  Calendar hasta, String frecs) throws RemoteException, BusinessException {
		return this.buzonElectronicoService.getDocumentosPorCuenta(tipoCta, sucursal, nroCta, desde, hasta, frecs);
	}
	
	
	public DocumentoPersonalResultDTO getDocumentosPorPersona(String doc, Calendar desde,
			Calendar hasta, String frecs) throws RemoteException,
			BusinessException {
		return this.buzonElectronicoService.getDocumentosPorPersona(doc, desde, hasta, frecs);
	}
	
	
	public DocumentoPersonalResultDTO getDocumentosPorTarjeta(String nroTarjeta,
			Calendar desde, Calendar hasta, String frecs)
			throws RemoteException, BusinessException {
		return this.buzonElectronicoService.getDocumentosPorTarjeta(nroTarjeta, desde, hasta, frecs);
	}
	

	/**
	 * Returns the PDF as a raw byte array from the remote call. idDoc is a boxed Integer and
	 * imprimible a primitive boolean.
	 */
	public byte[] getPDF(String tipoCta, String sucursalCta, String nroCta,
			Integer idDoc, boolean imprimible) throws RemoteException,
			BusinessException {
		return this.buzonElectronicoService.getPDF(tipoCta, sucursalCta, nroCta, idDoc, imprimible);
	}
	
	
	public List<ResumenTarjetaDTO> getResumenesTarjetas(final String tipoDocAdh,
														final String numeroDocAdh,
														final String emisorDocAdh,
														final Map loggerMap)
			throws Exception {
		return this.buzonElectronicoService.getResumenesTarjetas(tipoDocAdh, numeroDocAdh, emisorDocAdh, loggerMap);
	}

	
	/**
	 * The card-list methods take a loggerMap and declare plain Exception, unlike the document
	 * methods above. getTarjetasActivasPorMarca takes the loggerMap first and the marca second.
	 */
	public List<TarjetaCreditoActivaDTO> getTarjetasActivas(final Map loggerMap)
			throws Exception {
		return this.buzonElectronicoService.getTarjetasActivas(loggerMap);
	}

	
	public List<TarjetaCreditoActivaDTO> getTarjetasActivasPorMarca(final Map loggerMap, final String marca)
			throws Exception {
		return this.buzonElectronicoService.getTarjetasActivasPorMarca(loggerMap, marca);
	}

}
