/*
 * Request body that carries only a card number under the JSON key PAN; a null number serialises as
 * an empty object.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PAN implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("PAN")
	private String pan;

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}
}
