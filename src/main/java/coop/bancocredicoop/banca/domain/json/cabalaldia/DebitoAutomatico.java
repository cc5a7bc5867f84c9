/*
 * Jackson holder for the list of automatic debits, read and written under the JSON key DEBITOS.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DebitoAutomatico implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A null list is left out by NON_NULL; an empty list is still written as an empty array.
	 */
	@JsonProperty("DEBITOS")
	private List<Debito> debitos;

	public List<Debito> getDebitos() {
		return debitos;
	}

	public void setDebitos(List<Debito> debitos) {
		this.debitos = debitos;
	}
}
