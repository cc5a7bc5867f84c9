package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A travel notice as Cabal lists it: the notice sent (AvisoViaje) and the operation that filed it. */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AvisosViaje extends AvisoViaje {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive, so OPERACION is written as 0 even when it was never set; NON_NULL does not drop
	 * it.
	 */
	@JsonProperty("OPERACION")
	private int operacion;

	public int getOperacion() {
		return operacion;
	}

	public void setOperacion(int operacion) {
		this.operacion = operacion;
	}
}
