/*
 * Read-only operation reference holding a String tipo and sucursal and Numeric numero and formula.
 * ConsultaMovimientosTitulos and OperacionEspecie each hold one.
 */
package coop.bancocredicoop.esb.integration.titulos.domain;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class OperacionBI implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tipo;
	private Numeric numero;
	private String sucursal;
	private Numeric formula;

	public String getTipo() {
		return tipo;
	}

	public Numeric getNumero() {
		return numero;
	}

	public String getSucursal() {
		return sucursal;
	}

	public Numeric getFormula() {
		return formula;
	}
}
