package coop.bancocredicoop.esb.integration.afip.dolar;

import coop.bancocredicoop.esb.integration.djai.CodigoDescripcion;
import java.io.Serializable;
import java.util.List;

public class DetalleSolicitud implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigoSolicitud;
	private String estadoSolicitud;
	private String fechaSolicitud;
	private String fechaEmisionCOC;
	private String coc;
	private List<CodigoDescripcion> arrayInconsistencias;

	public String getCodigoSolicitud() {
		return codigoSolicitud;
	}

	public String getEstadoSolicitud() {
		return estadoSolicitud;
	}

	public String getFechaSolicitud() {
		return fechaSolicitud;
	}

	public String getFechaEmisionCOC() {
		return fechaEmisionCOC;
	}

	public String getCoc() {
		return coc;
	}

	public List<CodigoDescripcion> getArrayInconsistencias() {
		return arrayInconsistencias;
	}
}
