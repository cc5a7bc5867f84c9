/*
 * Declares a securities document search by branch and account number, filtered by operation type
 * and voucher, and the fetch of one document as bytes.
 */
package coop.bancocredicoop.service.integration.buzon;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.titulos.DocumentoTituloResultDTO;
import java.rmi.RemoteException;

/**
 * Electronic mailbox (buzon) documents: securities vouchers.
 */
public interface DocumentosTitulosWSService {

   /**
    * The dates are Strings here, not Calendar, so their format is not checked by the compiler.
    */
   DocumentoTituloResultDTO getDocumentosPorCuenta( String sucursal, String numeroCuenta, String tipoOperacion, String comprobante, String fechaDesde, String fechaHasta ) throws RemoteException, BusinessException;

   byte[] getPDF( String sucursal, String numeroCuenta, Integer idDocumento, boolean imprimible ) throws RemoteException, BusinessException;
}
