/*
 * Holds three count settings as Integer wrappers, stored and returned as given with no range
 * checks.
 */
package com.dorberio.cbank.framework.security;

public class BancaEsbConfig {

	/**
	 * Each field is null until set, and a caller unboxing an unset value into an int gets a
	 * NullPointerException; zero and negative values are accepted.
	 */
	private Integer cantMovimientos;
	private Integer cantChequesRechazados;
    private Integer cantChequesIngresadosxCamara;


	public Integer getCantMovimientos() {
		return cantMovimientos;
	}

	public void setCantMovimientos(Integer cantMovimientos) {
		this.cantMovimientos = cantMovimientos;
	}

	public Integer getCantChequesRechazados() {
		return cantChequesRechazados;
	}

	public void setCantChequesRechazados(Integer cantChequesRechazados) {
		this.cantChequesRechazados = cantChequesRechazados;
	}

	public Integer getCantChequesIngresadosxCamara() {
		return cantChequesIngresadosxCamara;
	}

	public void setCantChequesIngresadosxCamara(Integer cantChequesIngresadosxCamara) {
		this.cantChequesIngresadosxCamara = cantChequesIngresadosxCamara;
	}


}
