/*
 * Two constants, CA and CC, with the same names as in TipoCuentaPesos; when passed to
 * withCodCuenta, only the enum class keeps them apart.
 */
package coop.bancocredicoop.esb.integration.titulos.specbuilder;

public enum TipoCuentaDolares {
	CA, CC;
}
