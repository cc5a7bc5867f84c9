/*
 * Identifies an account in the card service's JSON: the account number under CUENTA and its
 * component under COMPONENTE.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class IdentificacionCuenta implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Wrapper types keep an unset value null, so NON_NULL omits the key instead of sending 0 as an
	 * int field would.
	 */
	@JsonProperty("CUENTA")
	private Long cuenta;

	@JsonProperty("COMPONENTE")
	private Integer componente;

	public Long getCuenta() {
		return cuenta;
	}

	public void setCuenta(Long cuenta) {
		this.cuenta = cuenta;
	}

	public Integer getComponente() {
		return componente;
	}

	public void setComponente(Integer componente) {
		this.componente = componente;
	}
}
