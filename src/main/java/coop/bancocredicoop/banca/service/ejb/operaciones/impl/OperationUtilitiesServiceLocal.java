/*
 * Declares the in-container calendar helper. It shares the working-day lookups with the remote
 * interface, but takes the operation type and a selected Date for payment and business dates. It
 * also adds getOperationBusinessDate4NewOperations and getAdherentOwnerOfOperation.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.utils.interfaces.BatchOperation;

import java.util.Date;

public interface OperationUtilitiesServiceLocal extends BatchOperation{

    /**
     * Declares no checked exception, unlike the other date lookups.
     */
    public Boolean isWorkableDay(Date date);
    public Date getFirstWorkableDay(String ctaCte) throws Exception;;
    public Date getFirstWorkableDay() throws Exception;;
    public Date getLastWorkableDay(Date date) throws Exception;;
    public Date getFirstWorkableDay(Date date) throws Exception;;
    /**
     * Where the remote version takes a day number, this one takes the operation type and the
     * selected Date.
     */
    public Date getFirstPaymentDate(TipoOperacion tipo, Date selected) throws Exception;;
    public Date getOperationBusinessDate4NewOperations(TipoOperacion tipo, Date selected) throws Exception;;
    public Date getFirstBusinessDate(TipoOperacion tipo, Date date) throws Exception;;
    public Date getFirstBusinessDateDolar(TipoOperacion tipo, Date date) throws Exception;;
    public void activatePostdatedOperations() ;
    /**
     * Not date related: resolves the adherent that owns the given operation.
     */
    public Adherente getAdherentOwnerOfOperation(Operacion operacion) throws Exception;

    public Date getPrimerDiaHabilPresentacionBCRA() throws Exception;
    public Date getFirstPaymentDateCtaDolar(TipoOperacion tipo, Date selectedDate) throws Exception;

}
