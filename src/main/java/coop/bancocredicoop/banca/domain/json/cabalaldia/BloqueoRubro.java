package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Class BloqueoRubro.
 * 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BloqueoRubro implements Serializable {

	/**
	 * No class annotation applies NON_NULL here, which is why it is set on this class itself.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("PAN")
	private String pan;

	/**
	 * A primitive int, so COMPONENTE is always written, as 0 when never set, even under NON_NULL.
	 */
	@JsonProperty("COMPONENTE")
	private int componente;

	/**
	 * Omitted from the JSON when null because of NON_NULL; an empty list is still written as an
	 * empty array.
	 */
	@JsonProperty("RUBROS")
	private ArrayList<Rubro> rubros;

	/**
	 * Pan getter
	 * 
	 * @return
	 */
	public String getPan() {
		return pan;
	}

	/**
	 * Pan setter
	 * 
	 * @param pan
	 */
	public void setPan(String pan) {
		this.pan = pan;
	}

	/**
	 * Componente getter
	 * 
	 * @return
	 */
	public int getComponente() {
		return componente;
	}

	/**
	 * Componente setter.
	 * 
	 * @param componente
	 */
	public void setComponente(int componente) {
		this.componente = componente;
	}

	/**
	 * Rubros getter
	 * 
	 * @return
	 */
	public ArrayList<Rubro> getRubros() {
		return rubros;
	}

	/**
	 * Rubros setter.
	 * 
	 * @param rubros
	 */
	public void setRubros(ArrayList<Rubro> rubros) {
		this.rubros = rubros;
	}

}
