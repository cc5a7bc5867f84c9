/*
 * Declares an empty local interface that has no methods to call.
 */
package coop.bancocredicoop.banca.service.ejb.cheques.impl;

public interface ChequesSinUtilizarServiceLocal {

}
