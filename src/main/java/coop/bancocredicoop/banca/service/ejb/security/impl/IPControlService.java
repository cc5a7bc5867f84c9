/*
 * Remote contract that tests whether a remote IP is non-secure and sends an alert for a user and
 * IP.
 */
package coop.bancocredicoop.banca.service.ejb.security.impl;

import java.rmi.RemoteException;

public interface IPControlService {

    public boolean isNonSecureRemoteIP(String remoteIP) throws RemoteException, Exception;
    public void sendNonSecureIPAlert(String userName, String ip) throws RemoteException, Exception;

}
