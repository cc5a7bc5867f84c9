/*
 * Result of a reference lookup. It holds two error lists, one of CodigoDescripcion and one of
 * CodigoDescripcionString, next to the echoed reference, CUIT, amount, currency code and a state
 * text. All fields are read-only here.
 */
package coop.bancocredicoop.esb.integration.djai;

import coop.bancocredicoop.common.domain.money.MoneyUnit;
import java.io.Serializable;
import java.util.List;

public class ConsultarReferenciaReturn implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Either list may be null or empty; nothing in this class supplies a default.
	 */
	private List<CodigoDescripcion> arrayErrores;
	private List<CodigoDescripcionString> arrayErroresFormato;
	private Referencia referencia;
	/**
	 * Text here, while ConsultaReferenciaXmlRequest sends the CUIT as Numeric.
	 */
	private String cuit;
	private MoneyUnit monto;
	private String codigoMoneda;
	private String estado;

	public List<CodigoDescripcion> getArrayErrores() {
		return arrayErrores;
	}

	public List<CodigoDescripcionString> getArrayErroresFormato() {
		return arrayErroresFormato;
	}

	public Referencia getReferencia() {
		return referencia;
	}

	public String getCuit() {
		return cuit;
	}

	public MoneyUnit getMonto() {
		return monto;
	}

	public String getCodigoMoneda() {
		return codigoMoneda;
	}

	public String getEstado() {
		return estado;
	}
}
