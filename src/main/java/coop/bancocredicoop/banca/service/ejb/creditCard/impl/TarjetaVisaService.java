/*
 * Declares Visa card queries: account summaries and movements, automatic debits, consolidated
 * position, store data, card login and card-account checks. Every method takes a Map named
 * seguridad as its last argument and declares RemoteException beside Exception. Most are keyed by
 * card number and account type; the debit, consolidated-position and store lookups take a CUIT.
 */
package coop.bancocredicoop.banca.service.ejb.creditCard.impl;

import com.dorberio.cbank.domain.creditCard.consolidated.ConsolidatedPosition;
import com.dorberio.cbank.domain.creditCard.debit.AutomaticDebit;
import com.dorberio.cbank.domain.creditCard.movement.GeneralMovements;
import com.dorberio.cbank.domain.creditCard.movement.LastMonthsSummary;
import com.dorberio.cbank.domain.creditCard.store.Store;
import com.dorberio.cbank.domain.creditCard.summary.AccountSummary;
import com.dorberio.cbank.domain.visa.SessionClient;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;

public interface TarjetaVisaService {

    AccountSummary findAccountSummary(String tarjeta, String accountType, Map seguridad)
            throws Exception, RemoteException;

    GeneralMovements findLastAccountMovements(String tarjeta, String accountType, Map seguridad)
            throws Exception, RemoteException;

    LastMonthsSummary findLastMonthsSummary(String tarjeta, String accountType, Map seguridad)
            throws Exception, RemoteException;

    /**
     * This is the only method that takes dates, a validFrom and validTo pair alongside the CUIT
     * and card.
     */
    AutomaticDebit findAutomaticDebitInformation(String cuit, String tarjeta, Date validFrom, Date validTo, Map seguridad)
            throws Exception, RemoteException;

    ConsolidatedPosition findConsolidatedPosition(String cuit, Map seguridad)
            throws Exception, RemoteException;

    Store findStore(String numberOfStore, String cuit, Map seguridad)
            throws Exception, RemoteException;

    /**
     * findAuthorization and findPendingInstalment share findLastAccountMovements' parameters and
     * also return GeneralMovements, so callers can treat their results alike.
     */
    GeneralMovements findAuthorization(String tarjeta, String accountType, Map seguridad)
            throws Exception, RemoteException;

    GeneralMovements findPendingInstalment(String tarjeta, String accountType, Map seguridad)
            throws Exception, RemoteException;

    SessionClient login(String nroTarjeta, String codigoSeguridad, Map seguridad)
            throws Exception, RemoteException;

    /**
     * Returns Object, so callers must cast the result to the concrete summary type.
     */
    Object findLastSummary(String tarjeta, String accountType, Map seguridad)
            throws Exception, RemoteException;

    String getNumeroCuentaVisa(String nroTarejta, String userCSU, Map seguridad)
            throws Exception, RemoteException;

    boolean tieneTarjetaVisa(String nroTarjeta, String nroDni, Map seguridad)
            throws Exception, RemoteException;
}
