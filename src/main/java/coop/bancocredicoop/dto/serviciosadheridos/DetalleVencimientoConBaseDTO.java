/*
 * Adds five text fields to the abstract due-item DTO. Instances hold both the inherited values and
 * their own, and none of the accessors validate input.
 */
package coop.bancocredicoop.dto.serviciosadheridos;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DetalleVencimientoConBaseDTO extends DetalleVencimientoDTO {
	
	private static final long serialVersionUID = 1L;
	
	private String codigoAbreviado;
	private String descripcion;
	private String textoIngreso;
	private String codigoDeuda;
	private String discrecional;
	
	public String getCodigoAbreviado() {
		return codigoAbreviado;
	}
	public void setCodigoAbreviado(String codigoAbreviado) {
		this.codigoAbreviado = codigoAbreviado;
	}
	public String getCodigoDeuda() {
		return codigoDeuda;
	}
	public void setCodigoDeuda(String codigoDeuda) {
		this.codigoDeuda = codigoDeuda;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public String getDiscrecional() {
		return discrecional;
	}
	public void setDiscrecional(String discrecional) {
		this.discrecional = discrecional;
	}
	public String getTextoIngreso() {
		return textoIngreso;
	}
	public void setTextoIngreso(String textoIngreso) {
		this.textoIngreso = textoIngreso;
	}
	
	/**
	 * Reflection walks the superclass chain, so the output lists the five fields here together
	 * with every inherited one, such as importe and fechaVencimiento.
	 */
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}
	
}
