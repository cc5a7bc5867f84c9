/*
 * Declares the electronic mailbox operations: listing active credit cards (all or by brand), card
 * statements for an account, personal documents in a date range found by account, branch or clave,
 * and fetching one document as PDF bytes. The card and statement queries declare plain Exception,
 * and the document and PDF methods declare RemoteException and BusinessException.
 */
package coop.credicoop.banca.service.ws.buzonelec.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import com.dorberio.cbank.domain.dto.buzonelec.DocumentoPersonalResultDTO;
import coop.bancocredicoop.dto.buzonelectronico.tarjetas.ResumenTarjetaDTO;
import coop.bancocredicoop.dto.buzonelectronico.tarjetas.TarjetaCreditoActivaDTO;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public interface BuzonElectronicoService
{
	/**
	 * Filters travel in an untyped Map, and getTarjetasActivasPorMarca takes the same Map plus a
	 * marca string.
	 */
	public List<TarjetaCreditoActivaDTO> getTarjetasActivas(Map parameters)
	throws Exception;
	
	public List<TarjetaCreditoActivaDTO> getTarjetasActivasPorMarca(Map parameters, String marca)
	throws Exception;
	
	public List<ResumenTarjetaDTO> getResumenesTarjetas(String bancoId,String sucursalId,String cuentaId,Map parameters)
	throws Exception;
	
	/**
	 * The three document queries share fechaDesde, fechaHasta and tipoFecha and differ only in how
	 * the owner is identified: the bank, branch and account triple here, a single sucursalId, or a
	 * clave.
	 */
	public DocumentoPersonalResultDTO getDocumentosPorCuenta(String bancoId,String sucursalId,String cuentaId,
			Calendar fechaDesde,Calendar fechaHasta,String tipoFecha)
	throws RemoteException,BusinessException;
	
	public DocumentoPersonalResultDTO getDocumentosPorTarjeta(String sucursalId,Calendar fechaDesde,
			Calendar fechaHasta,String tipoFecha)
	throws RemoteException,BusinessException;

    public DocumentoPersonalResultDTO getDocumentosPorPersona(String clave, Calendar fechaDesde,
            Calendar fechaHasta, String tipoFecha)
    throws RemoteException,BusinessException;

	/**
	 * The document is addressed by the account triple plus claveDoc, and the tarjeta flag is
	 * passed through to the implementation.
	 */
	public byte[] getPDF(String bancoId,String sucursalId,String cuentaId,Integer claveDoc,boolean tarjeta)
	throws RemoteException,BusinessException;
	
}
