/*
 * Declares two lookups, one for accounts and one for cards, each turning an input Map into an
 * untyped List.
 */
package coop.bancocredicoop.banca.service.ejb.tipoproductomotivobaja;

import java.util.List;
import java.util.Map;

public interface TipoProductoMotivoBajaService
{
	public List getMotivoBajaCuentas(Map datos) throws Exception;
	public List getMotivoBajaTarjetas(Map datos) throws Exception;
}
