/*
 * Read-only species operation holding two Double quantities, a profile, an investor-test alert
 * String and an OperacionBI. Values arrive only through reflection or deserialization.
 */
package coop.bancocredicoop.esb.integration.titulos.domain;

import java.io.Serializable;

public class OperacionEspecie implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Doubles, so unboxing a null one throws NullPointerException.
	 */
	private Double cantidadVN;
	private Double cantidadVE;
	private String perfil;
	private String alertaTestInversor;
	private OperacionBI operacionBI;

	public Double getCantidadVN() {
		return cantidadVN;
	}

	public Double getCantidadVE() {
		return cantidadVE;
	}

	public String getPerfil() {
		return perfil;
	}

	public String getAlertaTestInversor() {
		return alertaTestInversor;
	}

	public OperacionBI getOperacionBI() {
		return operacionBI;
	}
}
