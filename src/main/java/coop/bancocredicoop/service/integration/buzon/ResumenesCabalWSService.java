/*
 * Declares a Cabal document lookup by a person's tipoDocumento, numeroDocumento and emisor over a
 * Calendar range, and the fetch of one document's bytes; both calls also declare IOException.
 */
package coop.bancocredicoop.service.integration.buzon;

import coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal.DocumentoCabalResultDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Electronic mailbox (buzon) documents: Cabal card statements.
 */
public interface ResumenesCabalWSService {

   DocumentoCabalResultDTO getCabalPorClaveBup( String tipoDocumento, String numeroDocumento, String emisor, Calendar fechaDesde, Calendar fechaHasta ) throws RemoteException, BusinessException, IOException;

   /**
    * Repeats the person triple used by the lookup, plus the boxed Long docId.
    */
   byte[] getPDF( String tipoDocumento, String numeroDocumento, String emisor, Long docId, boolean imprimible ) throws RemoteException, BusinessException, IOException;
}
