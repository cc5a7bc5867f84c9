/*
 * Remote call storing a record from type, sector and state plus two Maps.
 */
package coop.bancocredicoop.banca.service.ejb.solicitud.impl;

import java.rmi.RemoteException;
import java.util.Map;

public interface SolicitudProcesoBatchService {

    public void store(String type, String sector, String state, Map attributes, Map dto) throws Exception, RemoteException;

}
