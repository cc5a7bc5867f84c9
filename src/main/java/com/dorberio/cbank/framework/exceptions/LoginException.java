package com.dorberio.cbank.framework.exceptions;

import java.util.List;

/**
 * Exception para manejar las exceptions de la página de login
 * 
 */
public class LoginException extends BaseException {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;

	//Lista de mensajes de error
	private List     errorsMSGs;

	/*Datos del adherente asociado a la excepcion*/
	private Long idAdherente;

	// id del operador asociado a la clave bloqueda o expirada
	private Long idOperador;

	// Parametros de intentos fallidos y captcha
	private Long  cantIntentosFallidosClave;
	/**
	 * Defaults to no captcha, even when no setter is called.
	 */
	private Boolean solicitaCaptcha = Boolean.FALSE;
	/**
	 * Defaults to true, so the user is taken as correct unless a setter says otherwise.
	 */
	private Boolean usuarioCorrecto = Boolean.TRUE;

	/**
	 * Contruye una nueva instancia de <code>LoginException</code> con los
	 * mensajes de error correspondientes a la situacion
	 *
	 * @param errorM       Lista con los mensajes de error
	 * @param	idOp	   id del operador bloqueado por intentos fallidos
	 *                     o con clave expirada.
	 * @param idAdh        id del adherente cuando se usa adh y/o usuario
	 *                     incorrentos.
	 */
   public LoginException(final List errorM, final Long idOp, final Long idAdh) {
	   // The list is kept as given, without a copy, so later changes to it show here.
	   errorsMSGs = errorM;
	   idOperador = idOp;
	   idAdherente= idAdh;
   }

   /**
	* Contruye una nueva instancia de <code>LoginException</code> con los
	* mensajes de error correspondientes a la situacion
	*
	* @param errorM       Lista con los mensajes de error
	* @param	idOp	   id del operador bloqueado por intentos fallidos
	*                     o con clave expirada.
	*/
   public LoginException(final List errorM, final Long idOp) {
	   // idAdherente stays null with this constructor.
	   errorsMSGs = errorM;
	   idOperador = idOp;
   }

   /**
	* Contruye una nueva instancia de <code>LoginException</code> con los
	* mensajes de error correspondientes a la situacion
	*
	* @param errorM       Lista con los mensajes de error
	*/
   public LoginException(final List errorM) {
	   // Both ids stay null with this constructor.
	   errorsMSGs = errorM;
   }

  /**
   * Metodo que recupera el atributo errorsMSGs.
   * @return el errorsMSGs.
   */
  public List getErrorMSGs() {
	  return errorsMSGs;
  }

  /**
   * Metodo que recupera el atributo idOperador.
   * @return el idOperador.
   */
  public Long getIdOperador() {
	  return idOperador;
  }

  //Setter y getter para los atributos
  	public List getErrorsMSGs() {
		return errorsMSGs;
	}

	public void setErrorsMSGs(final List errorsMSGs) {
		this.errorsMSGs = errorsMSGs;
	}

	public Long getIdAdherente() {
		return idAdherente;
	}

	public void setIdAdherente(final Long idAdherente) {
		this.idAdherente = idAdherente;
	}

	/**
	 * This is null unless the setter is called. No constructor sets it.
	 */
	public Long getCantIntentosFallidosClave() {
		return cantIntentosFallidosClave;
	}

	public void setCantIntentosFallidosClave(final Long cantIntentosFallidosClave) {
		this.cantIntentosFallidosClave = cantIntentosFallidosClave;
	}

	public Boolean getSolicitaCaptcha() {
		return solicitaCaptcha;
	}

	public void setSolicitaCaptcha(final Boolean solicitaCaptcha) {
		this.solicitaCaptcha = solicitaCaptcha;
	}

	public Boolean getUsuarioCorrecto() {
		return usuarioCorrecto;
	}

	public void setUsuarioCorrecto(final Boolean usuarioCorrecto) {
		this.usuarioCorrecto = usuarioCorrecto;
	}

}
