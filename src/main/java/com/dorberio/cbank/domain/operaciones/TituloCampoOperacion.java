/*
 * Mutable bean holding a field title string, its technical id and its business key. Each one has a
 * plain getter and setter.
 */
package com.dorberio.cbank.domain.operaciones;

/**
 * T&iacute;tulo (nombre gen&eacute;rico) de un campo de una operaci&oacute;n.
 */
public class TituloCampoOperacion {
	/**
	 * tcoId and tcoBusinessPK are separate keys, and neither is derived from the other.
	 */
	private Long tcoId;
	private Long tcoBusinessPK;
	
	private String tituloCampo;

	public Long getTcoId() {
		return tcoId;
	}

	public void setTcoId(Long tcoId) {
		this.tcoId = tcoId;
	}
	public Long getTcoBusinessPK(){
		return tcoBusinessPK;
	}
	public void setTcoBusinessPK(Long tcoBusinessPK){
		this.tcoBusinessPK = tcoBusinessPK;
	}

	public String getTituloCampo() {
		return tituloCampo;
	}

	public void setTituloCampo(String tituloCampo) {
		this.tituloCampo = tituloCampo;
	}
}
