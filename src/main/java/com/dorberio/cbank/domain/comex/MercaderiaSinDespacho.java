/*
 * Mutable persistable record for one MercaderiaSinDespacho entry. It holds dates, operation and
 * msd numbers, a currency code, the original amount and balance, a status, a concept text, a tef
 * id and the Despacho records linked to it. Members are only fields, the empty constructor and
 * pass-through getters and setters, so the class computes and checks nothing.
 */
package com.dorberio.cbank.domain.comex;

import coop.bancocredicoop.common.data.Persistible;

import java.sql.Date;
import java.util.Set;

public class MercaderiaSinDespacho implements Persistible {
	
	private Long id;
	private Date fechaPago;
	private Date fechaVencimiento;
	private String nroOperacion;
	private String proveedor;
	private Short divisa;
	/**
	 * saldo is not derived from importeOriginal. Both are set separately and may disagree or be
	 * null.
	 */
	private Double importeOriginal;
	private Double saldo;
	private String estado;
	private String nroMsd;
	/**
	 * Holds whatever Set the caller passes and stays null until setDespachos. Membership uses
	 * Despacho's identity-based equality, so two separate Despacho objects with identical data
	 * both fit in it.
	 */
	private Set<Despacho> despachos;
	private Long tefId;
    private String concepto;

	public MercaderiaSinDespacho() {
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Date getFechaPago() {
		return fechaPago;
	}
	public void setFechaPago(Date fechaPago) {
		this.fechaPago = fechaPago;
	}
	public Date getFechaVencimiento() {
		return fechaVencimiento;
	}
	public void setFechaVencimiento(Date fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}
	public String getNroOperacion() {
		return nroOperacion;
	}
	public void setNroOperacion(String nroOperacion) {
		this.nroOperacion = nroOperacion;
	}
	public String getProveedor() {
		return proveedor;
	}
	public void setProveedor(String proveedor) {
		this.proveedor = proveedor;
	}
	public Short getDivisa() {
		return divisa;
	}
	public void setDivisa(Short divisa) {
		this.divisa = divisa;
	}
	public Double getImporteOriginal() {
		return importeOriginal;
	}
	public void setImporteOriginal(Double importeOriginal) {
		this.importeOriginal = importeOriginal;
	}
	public Double getSaldo() {
		return saldo;
	}
	public void setSaldo(Double saldo) {
		this.saldo = saldo;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public String getNroMsd() {
		return nroMsd;
	}
	public void setNroMsd(String nroMsd) {
		this.nroMsd = nroMsd;
	}
	/**
	 * Returns the stored set itself, not a copy made here, so changes through it alter this
	 * record's links.
	 */
	public Set<Despacho> getDespachos() {
		return despachos;
	}
	public void setDespachos(Set<Despacho> despachos) {
		this.despachos = despachos;
	}

	/**
	 * Plain Long id kept as a number. No object is loaded or linked through it here.
	 */
	public Long getTefId() {
		return tefId;
	}

	public void setTefId(Long tefId) {
		this.tefId = tefId;
	}
    public String getConcepto() {
        return concepto;
    }
    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }
}
