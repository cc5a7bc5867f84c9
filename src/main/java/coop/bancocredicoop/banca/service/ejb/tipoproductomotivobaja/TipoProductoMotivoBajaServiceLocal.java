/*
 * Local view of the same two account and card lookups, with identical signatures that each declare
 * plain Exception.
 */
package coop.bancocredicoop.banca.service.ejb.tipoproductomotivobaja;

import java.util.List;
import java.util.Map;

public interface TipoProductoMotivoBajaServiceLocal {

    public List getMotivoBajaCuentas(Map datos) throws Exception;

    public List getMotivoBajaTarjetas(Map datos) throws Exception;

}
