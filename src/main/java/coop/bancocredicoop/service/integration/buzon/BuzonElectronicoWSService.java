/*
 * Declares the stored document lookups by account, by person document or by card number, each
 * bounded by a desde/hasta Calendar pair and a frecuencias string. It also declares the fetch of
 * one document as bytes, a promotions lookup and a card lookup. Every method can throw
 * RemoteException and BusinessException, and the promotions lookup also declares IOException.
 */
package coop.bancocredicoop.service.integration.buzon;

import com.dorberio.cbank.domain.dto.buzonelec.DocumentoPersonalResultDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.dto.promociones.PromocionesResultDTO;
import coop.bancocredicoop.domain.dto.tarjetas.DocumentoTarjetasResultDTO;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Electronic mailbox (buzon) documents: account and card statements, promotions.
 */
public interface BuzonElectronicoWSService {

   /**
    * The account is given as three strings (tipoCta, sucursal, nroCta), the same triple that
    * getPDF takes.
    */
   DocumentoPersonalResultDTO getDocumentosPorCuentaTipo( String tipoCta, String sucursal, String nroCta, Calendar desde, Calendar hasta, String frecuencias ) throws RemoteException, BusinessException;

   DocumentoPersonalResultDTO getDocumentosPorPersona( String documento, Calendar desde, Calendar hasta, String frecuencias ) throws RemoteException, BusinessException;

   DocumentoPersonalResultDTO getDocumentosPorTarjeta( String nroTarjeta, Calendar desde, Calendar hasta, String frecuencias ) throws RemoteException, BusinessException;

   /**
    * Returns the document as raw bytes; idDoc is a boxed Integer, so a caller can pass null.
    */
   byte[] getPDF( String tipoCta, String sucursalCta, String nroCta, Integer idDoc, boolean imprimible ) throws RemoteException, BusinessException;

   PromocionesResultDTO getPromocionesPorCuentaYClaveBup( String tipoCta, String sucursalCta, String nroCta, String tipoDocumento, String numeroDocumento, String emisor ) throws RemoteException, BusinessException, IOException;

   DocumentoTarjetasResultDTO tarjetaBcaMovil( String tipoDoc, String numeroDoc, String emisorDoc ) throws RemoteException, BusinessException;
}
