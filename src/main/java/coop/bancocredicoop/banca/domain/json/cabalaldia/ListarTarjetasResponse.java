/*
 * Response listing cards: the TARJETAS array is bound to Tarjeta elements, on top of the fields
 * CabalResponse declares.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ListarTarjetasResponse extends CabalResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A missing TARJETAS key leaves the list null, and NON_NULL leaves a null list out when this
	 * response is written back.
	 */
	@JsonProperty("TARJETAS")
	private List<Tarjeta> tarjetas;

	public List<Tarjeta> getTarjetas() {
		return tarjetas;
	}

	public void setTarjetas(List<Tarjeta> tarjetas) {
		this.tarjetas = tarjetas;
	}
}
