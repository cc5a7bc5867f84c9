/*
 * Declares the in-container currency service: the operations of CRUDServiceLocal plus a lookup of
 * one MonedaDTO by a Long currency key.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDServiceLocal;
import coop.bancocredicoop.dto.buzonelectronico.moneda.MonedaDTO;

import java.util.Map;

public interface CurrencyServiceLocal extends CRUDServiceLocal
{
    public MonedaDTO searchByBusinessPK( Long moneda, Map environment ) throws Exception;


}
