/*
 * Local form of store, declaring only Exception and returning nothing.
 */
package coop.bancocredicoop.banca.service.ejb.solicitud.impl;

import java.util.Map;

public interface SolicitudProcesoBatchServiceLocal {
    
    
    public void store(String type, String sector, String state, Map attributes, Map dto) throws Exception;
}
