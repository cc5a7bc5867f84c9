/*
 * Declares the same three operations as ResumenesCabalService with only BusinessException, so no
 * RemoteException or IOException reaches callers.
 */
package coop.bancocredicoop.banca.service.ws.tarjetas.cabal.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal.DocumentoCabalResultDTO;
import coop.bancocredicoop.domain.tarjeta.cabal.ResumenElectronico;

import java.util.Calendar;
import java.util.List;

public interface ResumenesCabalServiceLocal {

	/**
	 * Parameters here are named claveBup, idResumen and incluirAnexos; their positions and types
	 * match the remote getPDF.
	 */
	byte[] getPDF(String claveBup, Long idResumen, boolean incluirAnexos) throws BusinessException;

	DocumentoCabalResultDTO getCabalPorClaveBup(String claveBup, Calendar fechaDesde, Calendar fechaHasta) throws BusinessException;
	
	List<ResumenElectronico> getResumenesElectronicosByBanca(String banca) throws BusinessException;

}
