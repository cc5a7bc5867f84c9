/*
 * Declares a search of collection settlement documents by CUIT, settlement type and date range,
 * and the fetch of one document's bytes.
 */
package coop.bancocredicoop.service.integration.buzon;

import com.dorberio.cbank.domain.dto.recaudaciones.DocumentoRecaudacionesResultDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Electronic mailbox (buzon) documents: collection settlements.
 */
public interface RecaudacionesWSService {

   DocumentoRecaudacionesResultDTO getDocumentosPorCuit( String nroCuit, String tipoLiquidacion, Calendar fechaDesde, Calendar fechaHasta ) throws RemoteException, BusinessException;

   /**
    * Takes the CUIT as well as docId, along with the imprimible flag.
    */
   byte[] getPDF( String nroCuit, Long docId, boolean imprimible ) throws RemoteException, BusinessException;
}
