/*
 * Two values, which ConsultaEspeciesMessageSpec assigns through its compra() and venta() methods.
 */
package coop.bancocredicoop.esb.integration.titulos.specbuilder;

public enum TipoOperacion {
	COMPRA, VENTA;
}
