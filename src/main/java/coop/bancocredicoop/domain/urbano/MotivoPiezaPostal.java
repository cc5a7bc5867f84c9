/*
 * Describes a postal-piece reason: a numeric id, a reason code, its description, the product it
 * applies to and a BPI value. Equality and hashing depend only on the reason code and the product,
 * so such objects can serve as keys in hash-based collections.
 */
package coop.bancocredicoop.domain.urbano;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class MotivoPiezaPostal implements Serializable, Persistible {
	private static final long serialVersionUID = 1L;

	/**
	 * Not part of equals or hashCode, so two rows with different ids but the same code and product
	 * count as the same reason.
	 */
	private Long idMotivo;

	private String codMotivo;

	private String descripcionMotivo;

	private String producto;

	private String motivoBPI;

	public Long getIdMotivo() {
		return this.idMotivo;
	}

	public void setIdMotivo(Long idEstado) {
		this.idMotivo = idEstado;
	}

	public String getCodMotivo() {
		return this.codMotivo;
	}

	public void setCodMotivo(String codEstado) {
		this.codMotivo = codEstado;
	}

	public String getDescripcionMotivo() {
		return this.descripcionMotivo;
	}

	public void setDescripcionMotivo(String descripcionEstado) {
		this.descripcionMotivo = descripcionEstado;
	}

	public String getProducto() {
		return this.producto;
	}

	public void setProducto(String producto) {
		this.producto = producto;
	}

	public String getMotivoBPI() {
		return this.motivoBPI;
	}

	public void setMotivoBPI(String motivoBPI) {
		this.motivoBPI = motivoBPI;
	}

	/**
	 * The hash covers codMotivo and producto, the same fields that equals compares.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getCodMotivo()).append(getProducto()).toHashCode();
	}

	/**
	 * Two reasons are equal when both codMotivo and producto match by String.equals. For example,
	 * code "R1" with product "P" equals code "R1" with product "P" whatever their ids,
	 * descriptions or BPI values. Both fields must be set on this object, and obj must be a
	 * MotivoPiezaPostal, because the cast and the equals calls run without checks.
	 */
	public boolean equals(Object obj) {
		MotivoPiezaPostal estadoPiezaPostal = (MotivoPiezaPostal) obj;
		boolean sameMotivo = getCodMotivo().equals(
				estadoPiezaPostal.getCodMotivo());
		boolean sameProducto = getProducto().equals(
				estadoPiezaPostal.getProducto());

		return sameMotivo && sameProducto;
	}
}
