/*
 * Two-constant enum, DOLAR and PESO, that types the moneda field of requests.
 */
package coop.bancocredicoop.esb.integration.chequera;

public enum MonedaChequera {
	DOLAR, PESO;
}
