/*
 * Declares a remote two-step flow: sendToSign takes signing data, and confirm returns a Long; both
 * use raw Maps.
 */
package coop.bancocredicoop.banca.service.ejb.inversion.impl;

import java.rmi.RemoteException;
import java.util.Map;

public interface MonexService {
	public void sendToSign(Map datosFirma, Map headerInfo) throws Exception, RemoteException;
	public Long confirm(final Map datos, Map headerInfo) throws Exception, RemoteException;
}
