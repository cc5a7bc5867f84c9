package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Query body for listing travel notices. Both fields are primitives, so unset values are sent as
 * 0.
 */
public class ListarAvisosViaje implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("CUENTA")
	private long cuenta;
	@JsonProperty("COMPONENTE")
	private int componente;

	public ListarAvisosViaje() {

	}

	/**
	 * @return el cuenta
	 */
	public long getCuenta() {
		return cuenta;
	}

	/**
	 * @param cuenta
	 * el cuenta a establecer
	 */
	public void setCuenta(long cuenta) {
		this.cuenta = cuenta;
	}

	/**
	 * @return el componente
	 */
	public int getComponente() {
		return componente;
	}

	/**
	 * @param componente
	 * el componente a establecer
	 */
	public void setComponente(int componente) {
		this.componente = componente;
	}

}
