/*
 * Declares the date-range document query and PDF generation with only BusinessException, so no
 * RemoteException or IOException is exposed to callers.
 */
package coop.bancocredicoop.banca.service.ws.ganancias;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.cbank.domain.dto.ganancias.DocumentoPlazosFijosResultDTO;

import java.util.Calendar;

public interface RetencionesGananciasPlazosFijosServiceLocal {
	
	DocumentoPlazosFijosResultDTO getDocumentosPorCuit(Long claveBup, Calendar fechaDesde, Calendar fechaHasta) throws BusinessException;
	byte[] generarPDFRetencionesGananciasPlazosFijos(Long claveBup, Integer idResumen, boolean incluirAnexos) throws BusinessException;
	
}
