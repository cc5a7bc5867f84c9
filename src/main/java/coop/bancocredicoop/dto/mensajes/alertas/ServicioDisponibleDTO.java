/*
 * Describes one available service: its code, description, an account flag and the list of channel
 * codes it accepts. Values are stored as given, and nothing here filters or validates them.
 */
package coop.bancocredicoop.dto.mensajes.alertas;

import java.util.List;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ServicioDisponibleDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String codigoServicio;
	private String descripcionServicio;
	/**
	 * Primitive flag, false until set.
	 */
	private boolean requiereCuenta;
	/**
	 * Null until set, not an empty list, so callers must check before iterating; the getter
	 * returns the stored list itself.
	 */
	private List<String> codigosMedioComunicacion;

	public String getCodigoServicio() {
		return codigoServicio;
	}

	public void setCodigoServicio(String codigoServicio) {
		this.codigoServicio = codigoServicio;
	}

	public String getDescripcionServicio() {
		return descripcionServicio;
	}

	public void setDescripcionServicio(String descripcionServicio) {
		this.descripcionServicio = descripcionServicio;
	}

	public boolean isRequiereCuenta() {
		return requiereCuenta;
	}

	public void setRequiereCuenta(boolean requiereCuenta) {
		this.requiereCuenta = requiereCuenta;
	}

	public List<String> getCodigosMedioComunicacion() {
		return codigosMedioComunicacion;
	}

	public void setCodigosMedioComunicacion(List<String> codigosMedioComunicacion) {
		this.codigosMedioComunicacion = codigosMedioComunicacion;
	}
}
