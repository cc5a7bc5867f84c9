/*
 * Declares no methods, so a reference of this type offers only Object methods.
 */
package coop.bancocredicoop.banca.service.ejb.billetera.impl;

public interface BilleteraServiceLocal {
}
