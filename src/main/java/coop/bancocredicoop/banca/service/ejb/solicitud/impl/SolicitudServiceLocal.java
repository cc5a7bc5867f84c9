/*
 * Local counterpart over CRUDServiceLocal with the same two extra methods, throwing Exception
 * rather than RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.solicitud.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDServiceLocal;

import java.util.Map;

/**
 * Local.
 *
 */
public interface SolicitudServiceLocal extends CRUDServiceLocal {
    public Long storeReturnId(Map solicitudMap, Map attributes) throws Exception;
    public void sendToSign(Long nroSolicitud, Long nroOperacion, Map attributes) throws Exception;
}
