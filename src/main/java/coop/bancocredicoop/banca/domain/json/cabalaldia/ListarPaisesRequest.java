/*
 * Request that lists countries; it adds no payload of its own, so its JSON holds only the
 * inherited fields plus the fixed TXN_TYPE.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ListarPaisesRequest extends CabalRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	public ListarPaisesRequest() {

	}

	@Override
	@JsonProperty("TXN_TYPE")
	public String getTXN_TYPE() {
		return "lista_paises";
	}

}
