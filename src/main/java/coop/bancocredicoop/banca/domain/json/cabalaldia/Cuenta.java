package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The Class Cuenta.
 * 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Cuenta implements Serializable {
	/**
	 * NON_NULL here only affects componente, since cuenta is a primitive.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive long, so CUENTA is always written, as 0 when unset.
	 */
	@JsonProperty("CUENTA")
	private long cuenta;

	/**
	 * Boxed, unlike cuenta, so COMPONENTE can be left out of the JSON by leaving it null.
	 */
	@JsonProperty("COMPONENTE")
	private Integer componente;

	/**
	 * Cuenta getter.
	 * 
	 * @return Cuenta
	 */
	public long getCuenta() {
		return cuenta;
	}

	/**
	 * Cuenta setter.
	 * 
	 * @param cuenta
	 *            Cuenta
	 */
	public void setCuenta(final long cuenta) {
		this.cuenta = cuenta;
	}

	/**
	 * Componente getter.
	 * 
	 * @return Componente
	 */
	public Integer getComponente() {
		return componente;
	}

	/**
	 * Componente setter.
	 * 
	 * @param componente
	 *            Componente
	 */
	public void setComponente(final Integer componente) {
		this.componente = componente;
	}

}
