/*
 * Declares lookups against T24 for a person's basic data, the T24 person id, CUIT values and
 * account clarification. Every method declares RemoteException next to Exception, so callers
 * handle both, even though the interface does not extend Remote.
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl;

import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;

import coop.bancocredicoop.domain.cuentas.ClarificacionDeCuentas;

import java.rmi.RemoteException;
import java.util.Map;

public interface T24Service {

    DatosBasicosDTO getDatosBasicos(Integer tipoDocumento, Long numeroDocumento, Integer numeroSucursal) throws Exception, RemoteException;

    DatosBasicosDTO getDatosBasicos(Long idPersona) throws Exception, RemoteException;

    DatosBasicosDTO getDatosBasicosPersona(Integer tipoDocumento, Long numeroDocumento, Integer numeroSucursal) throws Exception, RemoteException;

    /**
     * This overload takes document type, number and branch plus a person id. The two
     * three-argument forms above have the same parameter types and differ only in name.
     */
    DatosBasicosDTO getDatosBasicos(Integer tipoDocumento, Long numeroDocumento, Integer numeroSucursal, Long idPersona) throws Exception, RemoteException;

    Long getIdPersonaT24(Long idPersonaCANAL) throws Exception, RemoteException;    

    String getCuitAdherente(Long idBup) throws Exception;
    
    String getCuitFromBUP(Long idBup) throws Exception, RemoteException;
    
    ClarificacionDeCuentas getClarificacionCuentas(Map seguridad) throws Exception, RemoteException;
}
