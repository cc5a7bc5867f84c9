/*
 * Local helpers to fill a Cabal request header and persist a log entry.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import coop.bancocredicoop.banca.domain.json.cabalaldia.CabalRequest;
import coop.bancocredicoop.banca.domain.json.cabalaldia.CabalResponse;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.dto.cabal.tarjetas.LogDTO;

import java.util.Map;

public interface CabalAlDiaServiceLocal {
    /**
     * Generic in T, so the caller's CabalRequest subtype comes back without a cast.
     */
    public <T extends CabalRequest> T getCabalRequestHeader(T cabalRequestParaInicializar, Map map) throws Exception;
    public void persistirLog(String tipoLog, String numeroTarjeta, Numeric idCliente, String operacion, LogDTO log, CabalRequest request, CabalResponse response, Map map);
    /**
     * A bare null log argument is ambiguous between the LogDTO and String overloads and will not
     * compile.
     */
    public void persistirLog(String tipoLog, String numeroTarjeta, Numeric idCliente, String operacion, String log, CabalRequest request, CabalResponse response, Map map);
    
}
