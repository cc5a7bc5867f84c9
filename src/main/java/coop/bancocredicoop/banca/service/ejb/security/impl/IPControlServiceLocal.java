/*
 * Local counterpart of the IP check and alert, declaring only Exception.
 */
package coop.bancocredicoop.banca.service.ejb.security.impl;

public interface IPControlServiceLocal {

    public boolean isNonSecureRemoteIP(String remoteIP) throws Exception;
    public void sendNonSecureIPAlert(String userName, String ip) throws Exception;
}
