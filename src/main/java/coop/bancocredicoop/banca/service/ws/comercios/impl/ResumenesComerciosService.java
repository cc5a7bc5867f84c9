/*
 * Declares an RMI remote interface with three operations for a claveBup. The first queries
 * documents by documento and modalidad over a date range. The second counts documents by cuit and
 * tipo. The third returns one idResumen as PDF bytes, optionally with annexes.
 */
package coop.bancocredicoop.banca.service.ws.comercios.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.cbank.domain.dto.comercios.DocumentoComerciosCountResultDTO;
import coop.bancocredicoop.cbank.domain.dto.comercios.DocumentoComerciosResultDTO;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Extending Remote requires each method to declare RemoteException, which all three do.
 */
public interface ResumenesComerciosService extends Remote {

	DocumentoComerciosResultDTO getResumenTarjetaTipoInforme(Long claveBup, String documento, String modalidad, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException;
	DocumentoComerciosCountResultDTO  getCountDocumentosPorCuit(Long claveBup, String cuit, String tipo, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException;
	/**
	 * Only this method also declares IOException, so callers must handle it as well.
	 */
	byte[] generarPDFResumenesComercios(Long claveBup, Integer idResumen, boolean incluirAnexos) throws RemoteException, BusinessException, IOException;

}
