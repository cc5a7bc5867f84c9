/*
 * Empty local interface; it declares no methods for same-container callers.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

public interface TarjetaCabalCreditoServiceLocal {
}
