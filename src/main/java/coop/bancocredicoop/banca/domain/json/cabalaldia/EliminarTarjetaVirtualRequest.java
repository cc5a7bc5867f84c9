/*
 * Request that deletes a virtual card: a PAN object travels under AVISO rather than CONSULTA, and
 * the overridden getter adds the fixed TXN_TYPE elimina_tarjeta_virtual.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EliminarTarjetaVirtualRequest extends CabalRequest {

	private static final long serialVersionUID = 1L;

	@JsonProperty("AVISO")
	private PAN aviso;

	public EliminarTarjetaVirtualRequest() {

	}

	/**
	 * @return el aviso
	 */
	public PAN getAviso() {
		return aviso;
	}

	/**
	 * @param aviso
	 * el aviso a establecer
	 */
	public void setAviso(PAN aviso) {
		this.aviso = aviso;
	}

	@Override
	@JsonProperty("TXN_TYPE")
	public String getTXN_TYPE() {
		return "elimina_tarjeta_virtual";
	}


}
