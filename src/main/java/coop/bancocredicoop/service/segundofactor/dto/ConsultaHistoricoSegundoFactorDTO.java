/*
 * Holds the result of a second factor state query: one active state and a list of past states,
 * each an EstadoSegundoFactorDTO, set and read through plain accessors.
 */
package coop.bancocredicoop.service.segundofactor.dto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class ConsultaHistoricoSegundoFactorDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private EstadoSegundoFactorDTO estadoSegundoFactorActivo;
	/**
	 * The setter keeps the given list itself without copying it, so later changes to that list
	 * show through the getter.
	 */
	private List<EstadoSegundoFactorDTO> historialEstados;

	public EstadoSegundoFactorDTO getEstadoSegundoFactorActivo() {
		return estadoSegundoFactorActivo;
	}

	public void setEstadoSegundoFactorActivo(EstadoSegundoFactorDTO estadoSegundoFactorActivo) {
		this.estadoSegundoFactorActivo = estadoSegundoFactorActivo;
	}

	public List<EstadoSegundoFactorDTO> getHistorialEstados() {
		return historialEstados;
	}

	public void setHistorialEstados(List<EstadoSegundoFactorDTO> historialEstados) {
		this.historialEstados = historialEstados;
	}
}
