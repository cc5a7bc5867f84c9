package coop.bancocredicoop.banca.service.ejb.segurcoop.impl;

import com.dorberio.cbank.domain.operaciones.Tef;

import coop.bancocredicoop.dto.seguros.TiposAseguradorasDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Remote view; the local interface adds an enviarMail(Long, Map) overload that this view does not
 * offer.
 */
public interface ModificacionBajaSegurosService {
    
    /**
     * Envia el correo de consulta de la cobertura con todos los datos completados
     * @param tef
     */
    public boolean enviarMail(Tef tef, Map map) throws Exception, RemoteException;
    
    /**
     * Obtiene la lista de polizas de una consulta a la PB
     * @param tipoDocumento
     * @param numeroDocumento
     * @return List
     */
    public List getPolizas(String tipoDocumento, String numeroDocumento, Map map) throws Exception, RemoteException;
    
    /**
     * Obtiene la lista de Productos de Aseguradoras disponibles en nexus
     * @param map
     * @return
     * @throws Exception
     */
    public List<TiposAseguradorasDTO> getAseguradoras(Map map) throws Exception, RemoteException;

}
