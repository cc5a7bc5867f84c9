/*
 * The three constants passed as the descripcion field of the four consultation requests in this
 * package.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

public enum DescripcionCabal {
	NCUEN, NCUIT, NTARJ;
}
