package com.dorberio.cbank.framework.exceptions;

/**
 * Thrown when a user's password or PIN has expired.
 * 
 */
public class ExpiredPasswordException extends BaseException {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;

	// id del operador asociado a la clave expirada
	private Long idOperador;

	// id del adherente asociado a la clave expirada
	private Long idAdherente;

	/**
	 * idAdherente stays null with this constructor.
	 */
	public ExpiredPasswordException (Long idOp) {
		idOperador = idOp;
	}

	/**
	 * This constructor leaves both ids null.
	 */
	public ExpiredPasswordException(Throwable cause) {
		super(cause);
	}

   /**
    * Carries both the operator id and the member id for the expired password.
    */
   public ExpiredPasswordException(Long idOp, Long idAdh) {
	   idOperador = idOp;
	   idAdherente = idAdh;
   }

	/**
	 * Metodo que recupera el atributo idOperador.
	 * @return el idOperador.
	 */
	public Long getIdOperador() {
		return idOperador;
	}

	/**
	 * Metodo que recupera el atributo idAdherente.
	 * @return el idAdherente.
	 */
	public Long getIdAdherente() {
		return idAdherente;
	}

}
