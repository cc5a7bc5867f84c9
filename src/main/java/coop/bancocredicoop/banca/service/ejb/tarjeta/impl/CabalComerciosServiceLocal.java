/*
 * Local form of the comercio list and data lookup, declaring only Exception.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import java.util.List;
import java.util.Map;

public interface CabalComerciosServiceLocal {
    List getVisionComercios(String tipo) throws Exception;
    Map getVisionComerciosDatos(String nroCuenta, String BIN) throws Exception;
}
