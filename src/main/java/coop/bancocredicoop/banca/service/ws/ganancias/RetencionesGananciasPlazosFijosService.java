/*
 * Declares an RMI remote interface that returns DocumentoPlazosFijosResultDTO for a claveBup and
 * date range, with or without an Integer tipo filter. It also returns PDF bytes for one idResumen.
 */
package coop.bancocredicoop.banca.service.ws.ganancias;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.cbank.domain.dto.ganancias.DocumentoPlazosFijosResultDTO;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;

public interface RetencionesGananciasPlazosFijosService extends Remote {

	DocumentoPlazosFijosResultDTO getDocumentosPorCuit(Long claveBup,  Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException;
	/**
	 * Also declares IOException, so callers handle I/O failures besides remote and business
	 * errors.
	 */
	byte[] generarPDFRetencionesGananciasPlazosFijos(Long claveBup, Integer idResumen, boolean incluirAnexos) throws RemoteException, BusinessException, IOException;
	DocumentoPlazosFijosResultDTO getDocumentosPorCuitTipo(Long claveBup, Integer tipo, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException;

}
