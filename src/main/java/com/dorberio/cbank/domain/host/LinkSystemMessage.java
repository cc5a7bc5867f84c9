package com.dorberio.cbank.domain.host;

import coop.bancocredicoop.common.data.Persistible;

/**
 * Dominio para un mensaje LINK.
 */

public class LinkSystemMessage implements Persistible {

	/** Id */
    private Long id;
    
    /** Código de respuesta */
    private String codigoRespuesta;
    
    /** Codigo de error */
    private String errorCodigo;
    
    /** Comentario*/
    private String comentario;
    
    /** Código MSE */
    private String mseCodigo;
    
    /** Inconsistente */
    private Boolean inconsistente;
    
    /** Estado final */
    private Boolean estadoFinal;

	
	/**
	 * @return the codigoRespuesta
	 */
	public String getCodigoRespuesta() {
		return codigoRespuesta;
	}

	/**
	 * @param codigoRespuesta the codigoRespuesta to set
	 */
	public void setCodigoRespuesta(String codigoRespuesta) {
		this.codigoRespuesta = codigoRespuesta;
	}

	/**
	 * @return the errorCodigo
	 */
	public String getErrorCodigo() {
		return errorCodigo;
	}

	/**
	 * @param errorCodigo the errorCodigo to set
	 */
	public void setErrorCodigo(String errorCodigo) {
		this.errorCodigo = errorCodigo;
	}

	/**
	 * @return the comentario
	 */
	public String getComentario() {
		return comentario;
	}

	/**
	 * @param comentario the comentario to set
	 */
	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	/**
	 * Getter del id.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Setter del id.
	 * @param id id a setear.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the mseCodigo
	 */
	public String getMseCodigo() {
		return mseCodigo;
	}

	/**
	 * @param mseCodigo the mseCodigo to set
	 */
	public void setMseCodigo(String mseCodigo) {
		this.mseCodigo = mseCodigo;
	}

	/**
	 * @return the inconsistente
	 */
	public Boolean getInconsistente() {
		return inconsistente;
	}

	/**
	 * @param inconsistente the inconsistente to set
	 */
	public void setInconsistente(Boolean inconsistente) {
		this.inconsistente = inconsistente;
	}

	/**
	 * @return the estadoFinal
	 */
	public Boolean getEstadoFinal() {
		return estadoFinal;
	}

	/**
	 * @param estadoFinal the estadoFinal to set
	 */
	public void setEstadoFinal(Boolean estadoFinal) {
		this.estadoFinal = estadoFinal;
	}
	
}
