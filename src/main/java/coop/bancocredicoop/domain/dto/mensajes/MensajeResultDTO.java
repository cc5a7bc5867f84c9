package coop.bancocredicoop.domain.dto.mensajes;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * The mailbox messages of a clave BUP, as the mailbox answers them: success, count and the messages.
 */
public class MensajeResultDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	/**
	 * The exito flag is a Boolean and may be null, so unboxing it can throw.
	 */
	private Boolean exito;
	private Integer largo;
	/**
	 * The array is held by reference, not copied. The largo field is not kept in step with
	 * resultado.length.
	 */
	private MensajeDTO[] resultado;

	public Boolean getExito() {
		return exito;
	}

	public void setExito(Boolean exito) {
		this.exito = exito;
	}

	public Integer getLargo() {
		return largo;
	}

	public void setLargo(Integer largo) {
		this.largo = largo;
	}

	public MensajeDTO[] getResultado() {
		return resultado;
	}

	public void setResultado(MensajeDTO[] resultado) {
		this.resultado = resultado;
	}
}
