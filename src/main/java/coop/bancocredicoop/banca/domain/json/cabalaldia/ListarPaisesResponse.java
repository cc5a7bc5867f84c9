/*
 * Response listing countries: the PAISES array is bound to Pais elements, on top of the fields
 * CabalResponse declares.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ListarPaisesResponse extends CabalResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each element is read through Pais, so its ID and DESCRIPCION keys become the id and
	 * descripcion fields.
	 */
	@JsonProperty("PAISES")
	private List<Pais> paises;

	public List<Pais> getPaises() {
		return paises;
	}

	public void setPaises(List<Pais> paises) {
		this.paises = paises;
	}
}
