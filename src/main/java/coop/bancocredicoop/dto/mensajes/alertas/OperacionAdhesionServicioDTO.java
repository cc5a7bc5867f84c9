/*
 * Pairs an action string with one ServicioAdhesionDTO; both fields start null and are stored and
 * returned as given, with no check that the action matches the service.
 */
package coop.bancocredicoop.dto.mensajes.alertas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class OperacionAdhesionServicioDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String accion;
	private ServicioAdhesionDTO servicio;

	public String getAccion() {
		return accion;
	}

	public void setAccion(String accion) {
		this.accion = accion;
	}

	public ServicioAdhesionDTO getServicio() {
		return servicio;
	}

	public void setServicio(ServicioAdhesionDTO servicio) {
		this.servicio = servicio;
	}
}
