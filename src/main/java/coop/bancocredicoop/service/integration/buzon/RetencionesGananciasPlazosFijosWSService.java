/*
 * Declares withholding document lookups by CUIT, with or without a voucher type filter, and the
 * fetch of one document's bytes.
 */
package coop.bancocredicoop.service.integration.buzon;

import coop.bancocredicoop.cbank.domain.dto.ganancias.DocumentoPlazosFijosResultDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;

/**
 * Electronic mailbox (buzon) documents: income tax withholdings on term deposits.
 */
public interface RetencionesGananciasPlazosFijosWSService {

   /**
    * Date bounds here are Calendar values.
    */
   DocumentoPlazosFijosResultDTO getDocumentosPorCuit( String nroCuit, Calendar fechaDesde, Calendar fechaHasta ) throws RemoteException, BusinessException;

   /**
    * Adds a primitive int tipoComprobante, which cannot be null, and takes java.util.Date bounds
    * instead of Calendar.
    */
   DocumentoPlazosFijosResultDTO getDocumentosPorCuitTipo( String nroCuit, int tipoComprobante, Date fechaDesde, Date fechaHasta ) throws RemoteException, BusinessException;

   /**
    * Only the fetch declares IOException.
    */
   byte[] getPDF( String nroCuit, Integer docId, boolean imprimible ) throws RemoteException, BusinessException, IOException;
}
