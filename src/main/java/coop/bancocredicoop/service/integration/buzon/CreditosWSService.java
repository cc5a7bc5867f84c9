/*
 * Declares loan document lookups keyed by a person's tipoDoc, nroDoc and emisor within a
 * fechaDesde/fechaHasta range, one of them narrowed to a single nroOperacion. It also declares a
 * lookup of loan operations over the same range and the fetch of one document's bytes, and each
 * method declares RemoteException and BusinessException.
 */
package coop.bancocredicoop.service.integration.buzon;

import com.dorberio.cbank.domain.dto.creditos.DocumentoCreditosResultDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.dto.creditos.OperacionCreditoResultDTO;
import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Electronic mailbox (buzon) documents: loan statements.
 */
public interface CreditosWSService {

   DocumentoCreditosResultDTO getCreditosPorClaveBup( String tipoDoc, String nroDoc, String emisor, Calendar fechaDesde, Calendar fechaHasta ) throws RemoteException, BusinessException;

   DocumentoCreditosResultDTO getCreditosPorNroOperacion( String tipoDoc, String nroDoc, String emisor, String nroOperacion, Calendar fechaDesde, Calendar fechaHasta ) throws RemoteException, BusinessException;

   /**
    * Takes the same arguments as getCreditosPorClaveBup but returns operations, not documents.
    */
   OperacionCreditoResultDTO getOperacionesCreditosPorClaveBup( String tipoDoc, String nroDoc, String emisor, Calendar fechaDesde, Calendar fechaHasta ) throws RemoteException, BusinessException;

   /**
    * docId is a boxed Long here, so it can be null.
    */
   byte[] getPDF( String tipoDoc, String nroDoc, String emisor, Long docId, boolean imprimible ) throws RemoteException, BusinessException;
}
