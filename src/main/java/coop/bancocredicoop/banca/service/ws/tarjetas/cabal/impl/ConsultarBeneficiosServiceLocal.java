/*
 * Declares an empty interface, so implementing it imposes no methods.
 */
package coop.bancocredicoop.banca.service.ws.tarjetas.cabal.impl;

public interface ConsultarBeneficiosServiceLocal {
}
