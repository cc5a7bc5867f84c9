/*
 * Response that carries a single virtual card under TARJETA, on top of the fields CabalResponse
 * declares.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TarjetaVirtualResponse extends CabalResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A single object, unlike the TARJETAS array of ListarTarjetaVirtualResponse, though it is
	 * bound to the same AvisoTarjetaVirtual class.
	 */
	@JsonProperty("TARJETA")
	private AvisoTarjetaVirtual tarjeta;

	public AvisoTarjetaVirtual getTarjeta() {
		return tarjeta;
	}

	public void setTarjeta(AvisoTarjetaVirtual tarjeta) {
		this.tarjeta = tarjeta;
	}
}
