/*
 * Declares calls to the supplier payment and check system. Three bulk uploads of beneficiaries,
 * withholdings and invoices each return an AbstractMessage. Checks can be looked up by id or by
 * filter, and a check batch is processed, authorized or rejected through calls keyed by
 * idOperacion. No method declares a checked exception.
 */
package coop.bancocredicoop.service.integration.sipct;

import coop.bancocredicoop.sipct.dto.AbstractMessage;
import coop.bancocredicoop.sipct.dto.BeneficiarioAProcesarDTO;
import coop.bancocredicoop.sipct.dto.ChequeAProcesarDTO;
import coop.bancocredicoop.sipct.dto.FacturaAProcesarDTO;
import coop.bancocredicoop.sipct.dto.FiltroChequesDTO;
import coop.bancocredicoop.sipct.dto.FirmanteDTO;
import coop.bancocredicoop.sipct.dto.MessageAutorizarLoteCheques;
import coop.bancocredicoop.sipct.dto.MessageBuscarCheques;
import coop.bancocredicoop.sipct.dto.MessageObtenerCheque;
import coop.bancocredicoop.sipct.dto.MessageProcesarCheque;
import coop.bancocredicoop.sipct.dto.MessageRechazarLoteCheques;
import coop.bancocredicoop.sipct.dto.RetencionAProcesarDTO;

/**
 * The payment-to-suppliers and check issuing system (SIPCT): supplier files (beneficiaries,
 * withholdings, invoices) and check batches.
 */
public interface SipctService {

   /**
    * Takes the whole array in one call and returns a single message for it.
    */
   AbstractMessage procesarBeneficiarios( BeneficiarioAProcesarDTO[] beneficiarios );

   AbstractMessage procesarRetenciones( RetencionAProcesarDTO[] retenciones );

   AbstractMessage procesarFacturas( FacturaAProcesarDTO[] facturas );

   /**
    * Takes a primitive long id, while cambiarChequeEnEspera takes a boxed Long.
    */
   MessageObtenerCheque getCheque( long id );

   MessageBuscarCheques findBy( FiltroChequesDTO filtro );

   /**
    * Takes a comentario along with the id and returns the check message type that getCheque also
    * returns.
    */
   MessageObtenerCheque cambiarChequeEnEspera( Long id, String comentario );

   /**
    * Carries the count of checks beside the cheques array, plus the cuit and the signers.
    */
   MessageProcesarCheque procesarLoteCheques( Long idOperacion, Integer cantidadCheques, String cuit,
         FirmanteDTO[] firmantes, ChequeAProcesarDTO[] cheques );

   /**
    * Takes the same idOperacion and cantidadCheques as procesarLoteCheques, but no check list.
    */
   MessageAutorizarLoteCheques autorizarLoteCheques( Long idOperacion, Integer cantidadCheques );

   /**
    * Needs only the operation id.
    */
   MessageRechazarLoteCheques rechazarLoteCheques( Long idOperacion );
}
