/*
 * Holds a fund (fondo) balance for a client: fund identifier and name, currency, the value per
 * quota share, the number of shares and an available valued balance. The constructor sets all six
 * values, and setters allow later changes.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class SaldoCuentaFciDTO implements DataTransferObject {


	//datos del fci que tiene el cliente
	private String fondo;
	private String nombre;
	private String moneda;
	private double valorCuotaParte;
	private double cuotasPartes;
	/**
	 * Stored exactly as passed; this class never derives it from valorCuotaParte and cuotasPartes.
	 */
	private double saldoDisponibleValorizado;
	
	/**
	 * Declaring this constructor removes the implicit no-argument one, so every instance must be
	 * built with all six values in this order.
	 */
	public SaldoCuentaFciDTO(String fondo, String nombre,
			String moneda, double valorCuotaParte, double cuotasPartes,
			double saldoDisponibleValorizado) {
		this.fondo = fondo;
		this.nombre = nombre;
		this.moneda = moneda;
		this.valorCuotaParte = valorCuotaParte;
		this.cuotasPartes = cuotasPartes;
		this.saldoDisponibleValorizado = saldoDisponibleValorizado;
	}
	public String getFondo() {
		return fondo;
	}
	public void setFondo(String fondo) {
		this.fondo = fondo;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getMoneda() {
		return moneda;
	}
	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}
	public double getValorCuotaParte() {
		return valorCuotaParte;
	}
	public void setValorCuotaParte(double valorCuotaParte) {
		this.valorCuotaParte = valorCuotaParte;
	}
	public double getCuotasPartes() {
		return cuotasPartes;
	}
	public void setCuotasPartes(double cuotasPartes) {
		this.cuotasPartes = cuotasPartes;
	}
	public double getSaldoDisponibleValorizado() {
		return saldoDisponibleValorizado;
	}
	public void setSaldoDisponibleValorizado(double saldoDisponibleValorizado) {
		this.saldoDisponibleValorizado = saldoDisponibleValorizado;
	}


}
