/*
 * Declares calls to the deferred documents system, each taking a SessionData first and each able
 * to throw RemoteException. Searches take a filter object (OperacionSC, OperChequeSC,
 * SubOperacionSC or ComponenteCambioSaldoSC) and return arrays. The print calls take an operation
 * number and a tipoImpresion. Three calls write data: insertOperacion returns the resulting
 * Operacion, while attachChequeOperacion and cancelarOperacion return WarningMessage arrays.
 */
package coop.bancocredicoop.service.integration.dodi;

import com.entrepids.dodi.webservice.dto.ComponenteCambioSaldo;
import com.entrepids.dodi.webservice.dto.ComponenteCambioSaldoSC;
import com.entrepids.dodi.webservice.dto.ConceptoOperacion;
import com.entrepids.dodi.webservice.dto.ConfirmacionOperacion;
import com.entrepids.dodi.webservice.dto.DatosSocio;
import com.entrepids.dodi.webservice.dto.OperCheque;
import com.entrepids.dodi.webservice.dto.OperChequeSC;
import com.entrepids.dodi.webservice.dto.OperCondicion;
import com.entrepids.dodi.webservice.dto.Operacion;
import com.entrepids.dodi.webservice.dto.OperacionEstadoBANCA;
import com.entrepids.dodi.webservice.dto.OperacionSC;
import com.entrepids.dodi.webservice.dto.Operacion_impresion;
import com.entrepids.dodi.webservice.dto.SessionData;
import com.entrepids.dodi.webservice.dto.SubOperacion;
import com.entrepids.dodi.webservice.dto.SubOperacionSC;
import com.entrepids.dodi.webservice.dto.WarningMessage;
import java.rmi.RemoteException;

/**
 * Deferred documents (DODI) system: check discount operations.
 */
public interface DocDifWSService {

   /**
    * Array results let a search return many operations from a single filter.
    */
   Operacion[] searchOperacion( SessionData sessionData, OperacionSC filtro ) throws RemoteException;

   OperCheque[] searchCheque( SessionData sessionData, OperChequeSC filtro ) throws RemoteException;

   /**
    * This and the next two print calls share one argument list, so they can be made together to
    * assemble one printout: header data, checks and totals.
    */
   Operacion_impresion getDatosOperacion_Impresion( SessionData sessionData, Long nroOperacion, String tipoImpresion ) throws RemoteException;

   OperCheque[] searchCheque_impresion( SessionData sessionData, Long nroOperacion, String tipoImpresion ) throws RemoteException;

   ConceptoOperacion[] getTotalesOperacion_impresion( SessionData sessionData, Long nroOperacion, String tipoImpresion ) throws RemoteException;

   /**
    * Keyed only by the operation number, with no print type.
    */
   OperCondicion[] getCondicionesOperacion( SessionData sessionData, Long nroOperacion ) throws RemoteException;

   /**
    * Lists the balance change components that match the filter.
    */
   ComponenteCambioSaldo[] searchComponenteCambioSaldo( SessionData sessionData, ComponenteCambioSaldoSC filtro ) throws RemoteException;

   /**
    * Takes the same filter as searchComponenteCambioSaldo but returns totals as ConceptoOperacion,
    * the type the print totals call also returns.
    */
   ConceptoOperacion[] getTotalesCompoCambioSaldo( SessionData sessionData, ComponenteCambioSaldoSC filtro ) throws RemoteException;

   /**
    * The member is identified by cdNroSocio as a String.
    */
   DatosSocio getDatosSocio( SessionData sessionData, String cdNroSocio ) throws RemoteException;

   SubOperacion[] searchSubOperacion( SessionData sessionData, SubOperacionSC filtro ) throws RemoteException;

   /**
    * Returns an Operacion rather than void, so the caller gets the stored operation back.
    */
   Operacion insertOperacion( SessionData sessionData, Operacion operacion ) throws RemoteException;

   /**
    * Attaches the whole cheques array to the operation given by nroOperacion in one call.
    */
   WarningMessage[] attachChequeOperacion( SessionData sessionData, Long nroOperacion, OperCheque[] cheques ) throws RemoteException;

   /**
    * Takes a ConfirmacionOperacion rather than a bare operation number.
    */
   WarningMessage[] cancelarOperacion( SessionData sessionData, ConfirmacionOperacion confirmacion ) throws RemoteException;

   /**
    * Looks up an operation's state by nroOperDodi, a Long like the other operation numbers.
    */
   OperacionEstadoBANCA getOperEstado_BANCA( SessionData sessionData, Long nroOperDodi ) throws RemoteException;
}
