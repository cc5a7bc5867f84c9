/*
 * Local form of the collections report service, with the same two operations as the remote
 * interface but declaring only BusinessException.
 */
package coop.credicoop.banca.service.ws.recaudaciones.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import com.dorberio.cbank.domain.dto.recaudaciones.DocumentoRecaudacionesResultDTO;

import java.util.Calendar;

/**
 * Interface local del EJB de reportes de recaudaciones.
 *
 */
public interface ReporteRecaudacionesServiceLocal {

    /**
     * The date range arrives as two Calendar values, the start first.
     */
    DocumentoRecaudacionesResultDTO getRecaudacionesPorCuenta(Long idLiquidacion,
    		String cuentaRecaudadora, Calendar fechaDesde, Calendar fechaHasta)
    throws BusinessException;

    /**
     * Returns the PDF as a raw byte array.
     */
    byte[] generarPDFLiquidacionRecaudacion(Long idAdherente, Long idLiquidacionRecaudacion,
    										boolean detallado) throws BusinessException;

}
