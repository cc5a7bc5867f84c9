/*
 * Detail entry of a CargasOnLinePrecargadas load, holding a card number, two amounts and operation
 * codes, plus a String error code that can be set and read.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class ItemCargasOnLinePrecargadas implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric tarjeta;
	/**
	 * impCarga and impCargaRetiro are set only. Nothing here adds them into the trailer's
	 * impCargaTotal and impCargaTotalRetiro: two items of 100 and 50 give no automatic total of
	 * 150, so the caller must set 150 on the trailer.
	 */
	private Numeric impCarga;
	private Numeric impCargaRetiro;
	private Numeric codOperacion;
	/**
	 * codError is a String, while ItemBajaTarjetasPrecargadas types its error code as Integer.
	 */
	private String codError;
	private Numeric subCodOperacion;

	public Numeric getTarjeta() {
		return tarjeta;
	}

	public void setTarjeta(Numeric tarjeta) {
		this.tarjeta = tarjeta;
	}

	public void setImpCarga(Numeric impCarga) {
		this.impCarga = impCarga;
	}

	public void setImpCargaRetiro(Numeric impCargaRetiro) {
		this.impCargaRetiro = impCargaRetiro;
	}

	public void setCodOperacion(Numeric codOperacion) {
		this.codOperacion = codOperacion;
	}

	public String getCodError() {
		return codError;
	}

	public void setCodError(String codError) {
		this.codError = codError;
	}

	public Numeric getSubCodOperacion() {
		return subCodOperacion;
	}

	public void setSubCodOperacion(Numeric subCodOperacion) {
		this.subCodOperacion = subCodOperacion;
	}
}
