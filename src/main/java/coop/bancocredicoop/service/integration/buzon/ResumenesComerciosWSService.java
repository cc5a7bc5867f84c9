/*
 * Declares merchant document lookups by CUIT, card code and report type over a Calendar range. The
 * lookups come in two forms, one returning the documents and one returning a count, and there is
 * also the fetch of one document's bytes.
 */
package coop.bancocredicoop.service.integration.buzon;

import coop.bancocredicoop.cbank.domain.dto.comercios.DocumentoComerciosCountResultDTO;
import coop.bancocredicoop.cbank.domain.dto.comercios.DocumentoComerciosResultDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Electronic mailbox (buzon) documents: merchant card settlements.
 */
public interface ResumenesComerciosWSService {

   DocumentoComerciosResultDTO getDocumentosPorCuit( String cuit, Integer tarjeta, Integer tipoInforme, Calendar fechaDesde, Calendar fechaHasta ) throws RemoteException, BusinessException;

   /**
    * Takes exactly the same filters as getDocumentosPorCuit but returns a
    * DocumentoComerciosCountResultDTO instead of the document list.
    */
   DocumentoComerciosCountResultDTO getCountDocumentosPorCuit( String cuit, Integer tarjeta, Integer tipoInforme, Calendar fechaDesde, Calendar fechaHasta ) throws RemoteException, BusinessException;

   /**
    * Only the CUIT and id are needed here, not the card or report filters.
    */
   byte[] getPDF( String cuit, Integer idDoc, boolean imprimible ) throws RemoteException, BusinessException;
}
