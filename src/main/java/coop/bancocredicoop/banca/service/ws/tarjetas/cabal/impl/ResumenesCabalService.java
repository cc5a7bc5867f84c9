/*
 * Declares an RMI remote interface with three operations: PDF bytes for one idComprobante, a
 * DocumentoCabalResultDTO query over a date range, and a ResumenElectronico list looked up by
 * banca.
 */
package coop.bancocredicoop.banca.service.ws.tarjetas.cabal.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal.DocumentoCabalResultDTO;
import coop.bancocredicoop.domain.tarjeta.cabal.ResumenElectronico;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.List;

public interface ResumenesCabalService extends Remote {

	byte[] getPDF(String long_claveUsuario, Long idComprobante, boolean anexo) throws RemoteException, BusinessException, IOException;

	DocumentoCabalResultDTO getCabalPorClaveBup(String long_claveUsuario, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException;
	
	/**
	 * Unlike the other two methods, this one declares only BusinessException.
	 */
	List<ResumenElectronico> getResumenesElectronicosByBanca(String banca) throws BusinessException;
}
