/*
 * Remote contract adding to CRUDService a store that returns the new Long id and a sendToSign
 * taking request and operation numbers.
 */
package coop.bancocredicoop.banca.service.ejb.solicitud.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDService;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Remote.
 *
 **/
public interface SolicitudService extends CRUDService {
    public Long storeReturnId(Map p, Map attributes) throws RemoteException;
    public void sendToSign(Long nroSolicitud, Long nroOperacion, Map attributes) throws RemoteException;
}
