package coop.bancocredicoop.domain.dto.creditos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * The credit operations of a clave BUP, as the mailbox answers them: success, count and the operation numbers
 * (by which the operation's documents are asked for).
 */
public class OperacionCreditoResultDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	/**
	 * The exito flag is a Boolean and is null when the answer leaves it out. Unboxing null in a
	 * condition throws NullPointerException.
	 */
	private Boolean exito;
	private Integer largo;
	private String[] resultado;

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

	public String[] getResultado() {
		return resultado;
	}

	/**
	 * The array is stored as passed, not copied. Nothing keeps largo equal to its length.
	 */
	public void setResultado(String[] resultado) {
		this.resultado = resultado;
	}
}
