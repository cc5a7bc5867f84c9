/*
 * Declares Visa holder document lookups, either by product account or by a person's tipoDoc,
 * nroDoc and emisor, over a Calendar range, and the fetch of one document's bytes.
 */
package coop.bancocredicoop.service.integration.buzon;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.dto.tarjetas.usuariosVisa.DocumentoUsuarioVisaResultDTO;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Electronic mailbox (buzon) documents: Visa card holder statements.
 */
public interface DocumentosUsuarioVisaWSService {

   DocumentoUsuarioVisaResultDTO getUsuarioVisaPorCuentaProducto( String cuentaProducto, Calendar fechaDesde, Calendar fechaHasta ) throws RemoteException, BusinessException;

   DocumentoUsuarioVisaResultDTO getUsuarioVisaPorClaveBup( String tipoDoc, String nroDoc, String emisor, Calendar fechaDesde, Calendar fechaHasta ) throws RemoteException, BusinessException;

   /**
    * idDoc is a primitive int, so no null id can be passed; only this call also declares
    * IOException.
    */
   byte[] getPDF( String tipoDoc, String nroDoc, String emisor, int idDoc, boolean imprimible ) throws RemoteException, BusinessException, IOException;
}
