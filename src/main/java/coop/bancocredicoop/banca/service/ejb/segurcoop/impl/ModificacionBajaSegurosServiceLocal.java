package coop.bancocredicoop.banca.service.ejb.segurcoop.impl;

import com.dorberio.cbank.domain.operaciones.Tef;

import java.util.List;
import java.util.Map;

/**
 * Local interface for ModificacionBajaSegurosService.
 * ModificacionBajaSegurosService : es un service de la aplicación banca que 
 * tiene la responsabilidad de localizar a todos los beans de service de modificación 
 * y baja de seguros de vida. Este service permite solicitar modificaciones o bajas de polizas.
 *
 */
public interface ModificacionBajaSegurosServiceLocal {
    
    /**
     * Envia el correo de consulta de la cobertura con todos los datos completados
     * @param datos
     */
    public boolean enviarMail(Long datos, Map loggerMap) throws Exception;
    
    /**
     * Envia el correo de consulta de la cobertura con todos los datos completados
     * @param tef
     */
    public boolean enviarMail(Tef tef, Map loggerMap) throws Exception;
    
    /**
     * Obtiene la lista de polizas de una consulta a la PB
     * @param tipoDocumento
     * @param numeroDocumento
     * @return List
     */
    public List getPolizas(String tipoDocumento, String numeroDocumento, Map loggerMap) throws Exception;

}
