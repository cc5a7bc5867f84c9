/*
 * Local view of the mailbox service. It repeats the card and document signatures of
 * BuzonElectronicoService but has no statement query and adds a promotions lookup. Its document
 * and PDF methods declare BusinessException and RemoteException, and the card queries declare
 * plain Exception.
 */
package coop.credicoop.banca.service.ws.buzonelec.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import com.dorberio.cbank.domain.dto.buzonelec.DocumentoPersonalResultDTO;
import coop.bancocredicoop.domain.dto.promociones.PromocionesDTO;
import coop.bancocredicoop.dto.buzonelectronico.tarjetas.TarjetaCreditoActivaDTO;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public interface BuzonElectronicoServiceLocal
{

	public List<TarjetaCreditoActivaDTO> getTarjetasActivas(Map parameters)
	throws Exception;
	
	public List<TarjetaCreditoActivaDTO> getTarjetasActivasPorMarca(Map parameters, String marca)
	throws Exception;
	
	/**
	 * Promotions are selected by the bank, branch and account triple plus claveBup, currency id
	 * and estado, and this is the only method here that also declares IOException.
	 */
	public PromocionesDTO getPromocionesPorCuentaYClaveBup(
		String bancoId,
		String sucursalId,
		String cuentaId,
		String claveBup,
		String idMoneda,
		String estado) 
	throws RemoteException, BusinessException, IOException;
	
	public DocumentoPersonalResultDTO getDocumentosPorCuenta(String bancoId,String sucursalId,String cuentaId,
			Calendar fechaDesde,Calendar fechaHasta,String tipoFecha)
	throws BusinessException, RemoteException;
	
	public DocumentoPersonalResultDTO getDocumentosPorTarjeta(String sucursalId,Calendar fechaDesde,
			Calendar fechaHasta,String tipoFecha)
	throws BusinessException, RemoteException;

    /**
     * Same date window and tipoFecha as the other document queries, with the owner identified by a
     * single clave string.
     */
    public DocumentoPersonalResultDTO getDocumentosPorPersona(String clave, Calendar fechaDesde,
            Calendar fechaHasta, String tipoFecha)
    throws BusinessException, RemoteException;

	public byte[] getPDF(String bancoId,String sucursalId,String cuentaId,Integer claveDoc,boolean tarjeta)
	throws BusinessException, RemoteException;

}
