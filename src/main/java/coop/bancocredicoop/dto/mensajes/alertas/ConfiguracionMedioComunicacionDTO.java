/*
 * Holds one medium configuration: a medium code, a description, the MedioComunicacionDTO it refers
 * to and a list of ServicioDisponibleDTO entries from this package.
 */
package coop.bancocredicoop.dto.mensajes.alertas;

import java.util.List;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConfiguracionMedioComunicacionDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * This code and the one inside medioComunicacion are separate fields, and nothing here keeps
	 * them equal.
	 */
	private String codigoMedioComunicacion;
	private String descripcion;
	private MedioComunicacionDTO medioComunicacion;
	/**
	 * The list is held by reference and may be null. ServicioDisponibleDTO resolves from this
	 * package without an import.
	 */
	private List<ServicioDisponibleDTO> servicios;

	public String getCodigoMedioComunicacion() {
		return codigoMedioComunicacion;
	}

	public void setCodigoMedioComunicacion(String codigoMedioComunicacion) {
		this.codigoMedioComunicacion = codigoMedioComunicacion;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public MedioComunicacionDTO getMedioComunicacion() {
		return medioComunicacion;
	}

	public void setMedioComunicacion(MedioComunicacionDTO medioComunicacion) {
		this.medioComunicacion = medioComunicacion;
	}

	public List<ServicioDisponibleDTO> getServicios() {
		return servicios;
	}

	public void setServicios(List<ServicioDisponibleDTO> servicios) {
		this.servicios = servicios;
	}
}
