package com.dorberio.cbank.domain.operaciones;

import java.io.Serializable;

/**
 * Asociaci&oacute;n entre un tipo de operaci&oacute;n y un t&iacute;tulo de campo,
 * con el orden en que se muestra el campo.
 */
public class TipoOperacionTituloCampo implements Serializable {
	/**
	 * Identifier of the operation type; together with tituloCampoId it names one association, so
	 * one pair maps to one field title.
	 */
	Long tipoOperacionId;
	
	Long tituloCampoId;
	
    /**
     * Business key of the field title, kept apart from tituloCampoId; nothing in this class keeps
     * the two consistent.
     */
    Long tituloCampoBPK;
	
	/**
	 * Display position of the field; null when unset, so callers sorting by it must handle null.
	 */
	Integer orden;
	
	/**
	 * Fixed so serialized instances stay readable across recompiles; change it only when the
	 * serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 230429446848945586L;
	
	public Long getTipoOperacionId() {
		return tipoOperacionId;
	}
	public void setTipoOperacionId(Long tipoOperacionId) {
		this.tipoOperacionId = tipoOperacionId;
	}
	public Long getTituloCampoId() {
		return tituloCampoId;
	}
	public void setTituloCampoId(Long tituloCampoId) {
		this.tituloCampoId = tituloCampoId;
	}
	public Long getTituloCampoBPK(){
		return tituloCampoBPK;
	}
	public void setTituloCampoBPK(Long tituloCampoBPK){
		this.tituloCampoBPK = tituloCampoBPK;
	}
	public Integer getOrden() {
		return orden;
	}
	public void setOrden(Integer orden) {
		this.orden = orden;
	}
}
