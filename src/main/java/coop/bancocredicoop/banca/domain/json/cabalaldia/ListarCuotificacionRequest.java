/*
 * Request that lists installment plans; it sends the same Cuenta payload as
 * InformacionCuentaRequest under CONSULTA and differs in its TXN_TYPE value and in lacking the
 * class-level NON_NULL annotation.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ListarCuotificacionRequest extends CabalRequest {

	private static final long serialVersionUID = 1L;
	@JsonProperty("CONSULTA")
	private Cuenta consulta;

	public ListarCuotificacionRequest() {

	}

	/**
	 * @return el consulta
	 */
	public Cuenta getConsulta() {
		return consulta;
	}

	/**
	 * @param consulta
	 * el consulta a establecer
	 */
	public void setConsulta(Cuenta consulta) {
		this.consulta = consulta;
	}

	@Override
	@JsonProperty("TXN_TYPE")
	public String getTXN_TYPE() {
		return "lista_cuotificaciones";
	}
}
