/*
 * Declares queries for a summary, direct payments, received transfers, connection logs, certified
 * adherents and NIP requests, plus a mail change. Most methods take a Map named seguridad, and
 * every method declares RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.consulta.impl;

import com.dorberio.cbank.services.tn3270.TN3270Exception;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface ConsultaService {

    /**
     * getResumen alone declares TN3270Exception rather than Exception. It takes the user name and
     * password as plain strings instead of the seguridad map.
     */
    Map getResumen(String pageToken, String userName, String passWord, String account, String product, String currency, String clienteSAS) throws TN3270Exception, RemoteException;

    List getPagosDirectos(String pageToken, String NroCta, Map seguridad) throws Exception, RemoteException;
    
    List getTransferenciasRecibidas(String pageToken, String NroCta, String TipoMov, Map seguridad) throws Exception, RemoteException;

    List getConnectionLog(Map seguridad,Map customFiltersMap) throws RemoteException,Exception;
    
    List getAdherentesCertificated(String tipoCuit,String nroCuit,String login,String clave,Map seguridad) throws Exception, RemoteException;
    
    void changeMail(Map seguridad, String mail) throws RemoteException,Exception;    
    
    List getPedidosNip(Map seguridad, Map parametrosEjb) throws RemoteException,Exception;
    
    Map getPedidoNipByOperador(Long idOperador) throws RemoteException,Exception;
        
}
