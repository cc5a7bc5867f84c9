/*
 * Offers the same T24 operations as T24Service without RemoteException, so each method declares
 * only Exception.
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl;

import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;

import coop.bancocredicoop.domain.cuentas.ClarificacionDeCuentas;

import java.util.Map;

public interface T24ServiceLocal {

    DatosBasicosDTO getDatosBasicos(Integer tipoDoc, Long nroDoc, Integer nroSuc) throws Exception;

    DatosBasicosDTO getDatosBasicos(Long idPersonaCANAL) throws Exception;

    /**
     * The parameter types match T24Service's tipoDocumento, numeroDocumento and numeroSucursal by
     * position, so arguments pass through in that order, whatever these names say.
     */
    DatosBasicosDTO getDatosBasicosPersona(Integer idPersonaCANAL, Long sucursalCanal, Integer sucursalUsuario) throws Exception;

    DatosBasicosDTO getDatosBasicos(Integer tipoDocumento, Long numeroDocumento, Integer numeroSucursal, Long idPersonaCANAL) throws Exception;

    Long getIdPersonaT24(Long idPersonaCANAL) throws Exception;    
    
    String getCuitAdherente(Long idBup) throws Exception;    
    
    String getCuitFromBUP(Long idBup) throws Exception;

    ClarificacionDeCuentas getClarificacionCuentas(Map seguridad) throws Exception;
}
