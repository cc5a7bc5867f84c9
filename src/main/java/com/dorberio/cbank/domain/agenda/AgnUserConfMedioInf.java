/*
 * Per-operator configuration for one service and one information medium, holding morning and
 * afternoon flags plus maximum and minimum amounts. It mirrors AgnUserConfMedioInfCta but has no
 * account, so these settings are not tied to any account.
 */
package com.dorberio.cbank.domain.agenda;

import com.dorberio.cbank.domain.adherente.Operador;

import coop.bancocredicoop.common.data.Persistible;

public class AgnUserConfMedioInf implements Persistible {
	private Long id;
	private Operador operador;
	private AgnServicio servicio;
	private AgnMedioInformacion medioInformacion;
	/**
	 * Both time-of-day flags are Boolean objects, and each may be null, true or false
	 * independently of the other.
	 */
	private Boolean manana;
	private Boolean tarde;
	/**
	 * The amounts are Double, so null means unset. Binary floating point cannot hold values such
	 * as 0.1 exactly, so comparisons against these limits should allow for that.
	 */
	private Double importeMaximo;
	private Double importeMinimo;
	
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
	public Boolean getManana() {
		return manana;
	}
	public void setManana(Boolean manana) {
		this.manana = manana;
	}
	public AgnMedioInformacion getMedioInformacion() {
		return medioInformacion;
	}
	public void setMedioInformacion(AgnMedioInformacion medioInformacion) {
		this.medioInformacion = medioInformacion;
	}
	public Boolean getTarde() {
		return tarde;
	}
	public void setTarde(Boolean tarde) {
		this.tarde = tarde;
	}
	public Operador getOperador() {
		return operador;
	}
	public void setOperador(Operador operador) {
		this.operador = operador;
	}
	
    /**
     * Returns the stored Double unchanged, or null when it was never set.
     */
    public Double getImporteMaximo() {
        return importeMaximo;
    }
    public void setImporteMaximo(Double importeMaximo) {
        this.importeMaximo = importeMaximo;
    }
    
    public Double getImporteMinimo() {
        return importeMinimo;
    }
    public void setImporteMinimo(Double importeMinimo) {
        this.importeMinimo = importeMinimo;
    }
}
