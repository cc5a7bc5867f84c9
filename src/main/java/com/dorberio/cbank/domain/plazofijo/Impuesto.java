package com.dorberio.cbank.domain.plazofijo;

import com.dorberio.cbank.domain.product.currency.Currency;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Set;

/**
 * Representa la tupla impuestos.
 */

public class Impuesto implements Persistible {
    private Long id;

    private Long sucursalBusinessPK;
    private Short circular;
    /**
     * Moneda is held both as a String code and as a Currency object; nothing here keeps the two in
     * step.
     */
    private String moneda;
    private Short residencia;
    private String situacion;
    /**
     * Raw Set of alicuotas; Alicuota holds a raw Set of impuestos in turn, so the two may be
     * mapped as a two-way relation.
     */
    private Set alicuotas;
    private Currency currency;

    /**
	 * @return alicuotas
	 */
    public Set getAlicuotas() {
	return this.alicuotas;
    }

    /**
   	 * @param alicuotas
   	 */
    public void setAlicuotas(Set alicuotas) {
	this.alicuotas = alicuotas;
    }

    /**
     * @return circular
	 */
    public Short getCircular() {
	return this.circular;
    }

    /**
   	 * @param circular
   	 */
    public void setCircular(Short circular) {
	this.circular = circular;
    }

    /**
   	 * @return Id de la tupla
   	 */
    public Long getId() {
	return this.id;
    }

    /**
   	 * @param id
   	 */
    public void setId(Long id) {
	this.id = id;
    }

    /**
   	 * @return moneda
   	 */
    public String getMoneda() {
	return this.moneda;
    }

    /**
   	 * @param moneda String
   	 */
    public void setMoneda(String moneda) {
	this.moneda = moneda;
    }

    /**
     * @return residencia
     */
    public Short getResidencia() {
	return this.residencia;
    }

    /**
	 * @param residencia
	 */
    public void setResidencia(Short residencia) {
	this.residencia = residencia;
    }

    /**
   	 * @return situacion
   	 */
    public String getSituacion() {
	return this.situacion;
    }

    /**
   	 * @param situacion
   	 */
    public void setSituacion(String situacion) {
	this.situacion = situacion;
    }

    /**
   	 * @return businessPK
   	 */
    public Long getSucursalBusinessPK() {
	return this.sucursalBusinessPK;
    }

    /**
   	 * @param sucursalBusinessPK
   	 */
    public void setSucursalBusinessPK(Long sucursalBusinessPK) {
	this.sucursalBusinessPK = sucursalBusinessPK;
    }

	/**
	 * @return Returns the currency.
	 */
	public Currency getCurrency() {
		return currency;
	}

	/**
	 * @param currency The currency to set.
	 */
	public void setCurrency(Currency currency) {
		this.currency = currency;
	}
}
