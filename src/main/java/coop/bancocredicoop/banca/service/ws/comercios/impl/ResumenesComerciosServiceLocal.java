/*
 * Declares the same three operations without RMI, with only BusinessException declared, so neither
 * RemoteException nor IOException reaches callers through this type.
 */
package coop.bancocredicoop.banca.service.ws.comercios.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.cbank.domain.dto.comercios.DocumentoComerciosCountResultDTO;
import coop.bancocredicoop.cbank.domain.dto.comercios.DocumentoComerciosResultDTO;

import java.util.Calendar;

public interface ResumenesComerciosServiceLocal {
	
	DocumentoComerciosResultDTO getResumenTarjetaTipoInforme(Long claveBup, String documento, String modalidad, Calendar fechaDesde, Calendar fechaHasta) throws BusinessException;
	/**
	 * Because no IOException is declared here, implementations must wrap any such checked failure
	 * before it leaves the method.
	 */
	byte[] generarPDFResumenesComercios(Long claveBup, Integer idResumen, boolean incluirAnexos) throws BusinessException;
	DocumentoComerciosCountResultDTO  getCountDocumentosPorCuit(Long claveBup, String cuit, String tipo, Calendar fechaDesde, Calendar fechaHasta) throws BusinessException;

}
