/*
 * Local counterpart of ConsultaService with no RemoteException. It omits getPedidosNip and adds
 * retrieveByOperador.
 */
package coop.bancocredicoop.banca.service.ejb.consulta.impl;

import com.dorberio.cbank.services.tn3270.TN3270Exception;

import java.util.List;
import java.util.Map;

public interface ConsultaServiceLocal {

    Map getResumen(String pageToken, String userName, String passWord, String account, String product, String currency, String clienteSAS) throws TN3270Exception;

    List getPagosDirectos(String pageToken, String NroCta, Map seguridad) throws Exception;
    
    List getTransferenciasRecibidas(String pageToken, String NroCta, String TipoMov, Map seguridad) throws Exception;

    List getConnectionLog(Map seguridad,Map customFiltersMap) throws Exception;

    List getAdherentesCertificated(String tipoCuit,String nroCuit,String login,String clave,Map seguridad) throws Exception;
    
    void changeMail(Map seguridad, String mail) throws Exception;
    
    Map getPedidoNipByOperador(Long idOperador) throws Exception;

    /**
     * This is the only member that declares no checked exception, so callers need no try block. It
     * takes the same operator id as getPedidoNipByOperador but returns a List.
     */
    List retrieveByOperador(Long idOperador);
}
