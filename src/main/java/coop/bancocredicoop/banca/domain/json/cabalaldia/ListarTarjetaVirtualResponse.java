/*
 * Response listing virtual cards: the TARJETAS array is bound to AvisoTarjetaVirtual elements, on
 * top of the fields CabalResponse declares.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ListarTarjetaVirtualResponse extends CabalResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ListarTarjetasResponse uses the same TARJETAS key with Tarjeta elements; the declared
	 * element type is what decides which class Jackson builds.
	 */
	@JsonProperty("TARJETAS")
	private List<AvisoTarjetaVirtual> tarjetas;

	public List<AvisoTarjetaVirtual> getTarjetas() {
		return tarjetas;
	}

	public void setTarjetas(List<AvisoTarjetaVirtual> tarjetas) {
		this.tarjetas = tarjetas;
	}
}
