package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response carrying the categories for one component.
 */
public class ListarRubrosResponse extends CabalResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int, so a missing COMPONENTE key reads as 0.
	 */
	@JsonProperty("COMPONENTE")
	private int componente;
	@JsonProperty("RUBROS")
	private ArrayList<Rubro> rubros;

	public ListarRubrosResponse() {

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

	/**
	 * @return el rubros
	 */
	public ArrayList<Rubro> getRubros() {
		return rubros;
	}

	/**
	 * @param rubros
	 * el rubros a establecer
	 */
	public void setRubros(ArrayList<Rubro> rubros) {
		this.rubros = rubros;
	}

}
