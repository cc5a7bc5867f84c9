package coop.bancocredicoop.domain.dto.mensajes;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * A message of the electronic mailbox or a channel notice: its id, type and state, by which its PDF is asked for.
 */
public class MensajeDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	/**
	 * The id is a boxed Long and is null until set. It must be present before it is used to ask
	 * for the PDF.
	 */
	private Long id;
	/**
	 * The tipoMensaje and estado fields are free strings. No set of allowed values is enforced
	 * here.
	 */
	private String tipoMensaje;
	private String estado;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTipoMensaje() {
		return tipoMensaje;
	}

	public void setTipoMensaje(String tipoMensaje) {
		this.tipoMensaje = tipoMensaje;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
