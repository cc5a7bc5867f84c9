/*
 * One field of an AdhesionServicios entry: a field code and its list of ValorCampoServicio values,
 * exposed through getters only.
 */
package coop.bancocredicoop.esb.integration.adhesiones;

import java.io.Serializable;
import java.util.List;

public class CampoServicio implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigoCampoServicio;
	private List<ValorCampoServicio> valoresCampoServicio;

	public String getCodigoCampoServicio() {
		return codigoCampoServicio;
	}

	public List<ValorCampoServicio> getValoresCampoServicio() {
		return valoresCampoServicio;
	}
}
