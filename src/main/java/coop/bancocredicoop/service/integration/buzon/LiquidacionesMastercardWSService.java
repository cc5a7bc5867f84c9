/*
 * Declares Mastercard document lookups by product account or by a person's tipoDoc, nroDoc and
 * emisor over a Calendar range, and the fetch of one document's bytes.
 */
package coop.bancocredicoop.service.integration.buzon;

import coop.bancocredicoop.cbank.domain.dto.tarjetas.mastercard.DocumentoMasterResultDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Electronic mailbox (buzon) documents: Mastercard statements.
 */
public interface LiquidacionesMastercardWSService {

   DocumentoMasterResultDTO getMasterPorCuentaProducto( String cuentaProducto, Calendar fechaDesde, Calendar fechaHasta ) throws RemoteException, BusinessException;

   DocumentoMasterResultDTO getMasterPorClaveBup( String tipoDoc, String nroDoc, String emisor, Calendar fechaDesde, Calendar fechaHasta ) throws RemoteException, BusinessException;

   /**
    * Unlike the two lookups, this call also declares IOException; docId is a boxed Long.
    */
   byte[] getPDF( String tipoDoc, String nroDoc, String emisor, Long docId, boolean imprimible ) throws RemoteException, BusinessException, IOException;
}
