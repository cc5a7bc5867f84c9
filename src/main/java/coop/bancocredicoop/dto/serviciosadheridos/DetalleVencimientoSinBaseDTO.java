/*
 * Concrete due-item DTO that adds a single boolean, ingReferencia, to the inherited fields.
 */
package coop.bancocredicoop.dto.serviciosadheridos;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DetalleVencimientoSinBaseDTO extends DetalleVencimientoDTO {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Separate from the inherited ingresoReferencia; setting one never changes the other.
	 */
	private boolean ingReferencia;

	public boolean getIngReferencia() {
		return ingReferencia;
	}

	public void setIngReferencia(boolean ingReferencia) {
		this.ingReferencia = ingReferencia;
	}
	
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}
}
