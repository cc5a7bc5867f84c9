/*
 * Remote contract listing comercios by type and fetching one comercio's data Map by account number
 * and BIN.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface CabalComerciosService {
    List getVisionComercios(String tipoComercios) throws Exception, RemoteException;
    Map getVisionComerciosDatos(String nroCuenta, String BIN) throws Exception, RemoteException;
}
