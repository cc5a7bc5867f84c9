/*
 * Holds a communication channel code, a destination and a message id for a new-debin notice.
 */
package coop.bancocredicoop.dto.coelsa.debin.avisos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AvisoNuevoDebinResponseDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String codigoMedioComunicacion;
	private String destino;
	/**
	 * Boxed Long, so null means no id. Compare two ids with equals, because == on Long compares
	 * references outside the small cached range.
	 */
	private Long idMensaje;

	public String getCodigoMedioComunicacion() {
		return codigoMedioComunicacion;
	}

	public void setCodigoMedioComunicacion(String codigoMedioComunicacion) {
		this.codigoMedioComunicacion = codigoMedioComunicacion;
	}

	public String getDestino() {
		return destino;
	}

	public void setDestino(String destino) {
		this.destino = destino;
	}

	public Long getIdMensaje() {
		return idMensaje;
	}

	public void setIdMensaje(Long idMensaje) {
		this.idMensaje = idMensaje;
	}
}
