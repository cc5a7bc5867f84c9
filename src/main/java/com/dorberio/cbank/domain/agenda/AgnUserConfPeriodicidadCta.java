/*
 * Account-level form of AgnUserConfPeriodicidad, holding an operator, an account, a service, an
 * information medium, a periodicity value and an activa flag. Each field is stored by its setter
 * and returned unchanged by its getter.
 */
package com.dorberio.cbank.domain.agenda;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.common.data.Persistible;

public class AgnUserConfPeriodicidadCta  implements Persistible {

	/**
	 * No constructor is declared, so a new instance starts with every field null.
	 */
	private Long id;	
	private Operador operador;
	/**
	 * Stores the Account reference passed to setCuenta as it is.
	 */
	private Account cuenta;
	private AgnServicio servicio;
	private AgnMedioInformacion medioInformacion;
	private AgnValorPeriodicidad valorPeriodicidad;
	/**
	 * This is null until set, so a caller reading it must handle null as well as true and false.
	 */
	private Boolean activa;
		
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public AgnServicio getServicio() {
		return servicio;
	}
	public void setServicio(AgnServicio servicio) {
		this.servicio = servicio;
	}
	public AgnMedioInformacion getMedioInformacion() {
		return medioInformacion;
	}
	public void setMedioInformacion(AgnMedioInformacion medioInformacion) {
		this.medioInformacion = medioInformacion;
	}
	public AgnValorPeriodicidad getValorPeriodicidad() {
		return valorPeriodicidad;
	}
	public void setValorPeriodicidad(AgnValorPeriodicidad valorPeriodicidad) {
		this.valorPeriodicidad = valorPeriodicidad;
	}
	public Operador getOperador() {
		return operador;
	}
	public void setOperador(Operador operador) {
		this.operador = operador;
	}
	public Account getCuenta() {
		return cuenta;
	}
	public void setCuenta(Account cuenta) {
		this.cuenta = cuenta;
	}
	public Boolean getActiva() {
		return activa;
	}
	public void setActiva(Boolean activa) {
		this.activa = activa;
	}	
}
