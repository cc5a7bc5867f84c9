/*
 * Holds a maximum and an available amount, an account id and number, and a list of options. Both
 * amounts are independent boxed fields, and nothing here keeps montoDisponible at or below
 * montoMaximo.
 */
package coop.bancocredicoop.dto.prestamos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class PropuestasDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Double montoMaximo;
	private Double montoDisponible;
	private Long idCuenta;
	private String numeroCuenta;
	/**
	 * Raw List with no element type, so reads need a cast and the compiler can't check what is
	 * stored.
	 */
	private List opciones;

	public Double getMontoMaximo() {
		return montoMaximo;
	}

	public void setMontoMaximo(Double montoMaximo) {
		this.montoMaximo = montoMaximo;
	}

	public Double getMontoDisponible() {
		return montoDisponible;
	}

	public void setMontoDisponible(Double montoDisponible) {
		this.montoDisponible = montoDisponible;
	}

	public Long getIdCuenta() {
		return idCuenta;
	}

	public void setIdCuenta(Long idCuenta) {
		this.idCuenta = idCuenta;
	}

	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	public List getOpciones() {
		return opciones;
	}

	public void setOpciones(List opciones) {
		this.opciones = opciones;
	}
}
