/*
 * Holds one record's surname, name, a document-type value, a numeric identifier and a free-text
 * problems field, with no derived values or checks. Every field starts null.
 */
package coop.bancocredicoop.dto.nominaviva;

import java.io.Serializable;

public class RegistroDTO implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String apellido;
	private String nombre;
	private Integer tdoc1;
	private Long numCui;
	/**
	 * A single string, so any list of problems has to be combined into it before it is set.
	 */
	private String problemas;
	
	// == GETTER Y SETTER === ===============================================
	public String getApellido() {
		return apellido;
	}
	public void setApellido(String apellido) {
		this.apellido = apellido;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public Integer getTdoc1() {
		return tdoc1;
	}
	public void setTdoc1(Integer tdoc1) {
		this.tdoc1 = tdoc1;
	}
	public Long getNumCui() {
		return numCui;
	}
	public void setNumCui(Long numCui) {
		this.numCui = numCui;
	}
	public String getProblemas() {
		return problemas;
	}
	public void setProblemas(String problemas) {
		this.problemas = problemas;
	}

}
