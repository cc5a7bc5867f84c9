/*
 * Holds one service adhesion: its id, service code and description, a communication channel code,
 * and a list of CampoServicio entries, each with its own values. The class has only getters and
 * never assigns its fields itself.
 */
package coop.bancocredicoop.esb.integration.adhesiones;

import java.io.Serializable;
import java.util.List;

public class AdhesionServicios implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long idAdhesionServicio;
	private String codigoMedioComunicacion;
	private String codigoServicio;
	private List<CampoServicio> camposServicio;
	private String descripcionServicio;

	public Long getIdAdhesionServicio() {
		return idAdhesionServicio;
	}

	public String getCodigoMedioComunicacion() {
		return codigoMedioComunicacion;
	}

	public String getCodigoServicio() {
		return codigoServicio;
	}

	public List<CampoServicio> getCamposServicio() {
		return camposServicio;
	}

	public String getDescripcionServicio() {
		return descripcionServicio;
	}
}
