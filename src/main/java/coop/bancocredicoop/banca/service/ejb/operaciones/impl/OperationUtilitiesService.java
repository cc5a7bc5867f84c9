/*
 * Declares the remote calendar helper for operations: working-day checks, first and last working
 * or business days, payment dates and the registry path. It also starts the activation of
 * postdated operations and exposes the batch execute entry points, with and without parameters.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.utils.interfaces.BatchOperation;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;

public interface OperationUtilitiesService extends BatchOperation {

    public Boolean isWorkableDay(Date date) throws RemoteException,Exception;
    public Date getFirstWorkableDay(String ctaCte) throws RemoteException,Exception;
    public Date getFirstWorkableDay() throws RemoteException,Exception;
    public Date getLastWorkableDay(Date date) throws RemoteException,Exception;
    public Date getFirstWorkableDay(Date date) throws RemoteException,Exception;
    /**
     * The remote version takes the selected day as an int, while the local one takes a
     * TipoOperacion and a Date.
     */
    public Date getFirstPaymentDate(int selectedDay) throws RemoteException,Exception;
    public Date getFirstBusinessDate(int selectedDay) throws Exception, RemoteException;
    public Date getFirstBusinessDateDolar(TipoOperacion tipo, Date date) throws Exception;
    /**
     * Declares only RemoteException, unlike the lookups around it.
     */
    public void activatePostdatedOperations() throws RemoteException;
    public String getPathOperationsRegistry() throws RemoteException, Exception;
    /**
     * Both execute overloads are declared here, in addition to whatever BatchOperation declares.
     */
    public void execute() throws RemoteException,Exception;
    public void execute(Map parameters) throws RemoteException,Exception;
    
    public Date getPrimerDiaHabilPresentacionBCRA() throws RemoteException, Exception;
    
    public Date getFirstPaymentDateCtaDolar(int selectedDay) throws RemoteException,Exception;
    
}
