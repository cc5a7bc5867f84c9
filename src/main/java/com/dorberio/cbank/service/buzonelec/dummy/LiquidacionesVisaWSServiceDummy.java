/*
 * Contract for Visa statement lookups, either by document key fields or by product account within
 * a date range, and for fetching one document's bytes. getPDF may also throw IOException, which
 * the implementation in this package uses for file read failures.
 */
package com.dorberio.cbank.service.buzonelec.dummy;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.dto.tarjetas.usuariosVisa.DocumentoUsuarioVisaResultDTO;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;

public interface LiquidacionesVisaWSServiceDummy {

	public DocumentoUsuarioVisaResultDTO getVisaPorClaveBup(String tipoDoc, String nroDoc, String emisor, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException;

	public DocumentoUsuarioVisaResultDTO getVisaPorCuentaProducto(String cuentaProducto, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException ;

	/**
	 * Only argument positions matter to callers; the implementation names these parameters sistema
	 * and userNumber.
	 */
	public byte[] getPDF(String tipoDoc, String nroDoc, String emisor, Long id, boolean printable) throws RemoteException, BusinessException,IOException;

}
