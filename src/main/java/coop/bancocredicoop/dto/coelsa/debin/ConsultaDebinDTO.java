/*
 * Carries a query answer: an estado, a fecha and the accounts involved. Each account entry reuses
 * the alias lookup DTO.
 */
package coop.bancocredicoop.dto.coelsa.debin;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.dto.coelsa.alias.ConsultaAliasDTO;

import java.util.List;

public class ConsultaDebinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String estado;

	/**
	 * Kept as text, not a Date, so its format is whatever the producer sent, and nothing here
	 * parses it.
	 */
	private String fecha;

	private List<ConsultaAliasDTO> cuentas;

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public List<ConsultaAliasDTO> getCuentas() {
		return cuentas;
	}

	public void setCuentas(List<ConsultaAliasDTO> cuentas) {
		this.cuentas = cuentas;
	}
}
