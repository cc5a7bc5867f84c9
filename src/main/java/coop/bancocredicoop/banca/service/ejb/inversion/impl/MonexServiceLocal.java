/*
 * Declares the local versions of sendToSign and confirm without RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.inversion.impl;

import java.util.Map;

public interface MonexServiceLocal {
	public void sendToSign(Map datosFirma, Map headerInfo) throws Exception;
	public Long confirm(Map datos, Map headerInfo) throws Exception;
}
