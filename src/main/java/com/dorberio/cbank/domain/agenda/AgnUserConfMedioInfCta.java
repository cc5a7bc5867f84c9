/*
 * Holds the same per-operator settings as AgnUserConfMedioInf (service, information medium,
 * morning and afternoon flags, maximum and minimum amounts) with an added Account. One operator
 * can therefore hold separate settings for each account.
 */
package com.dorberio.cbank.domain.agenda;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.common.data.Persistible;

public class AgnUserConfMedioInfCta  implements Persistible {
	private Long id;
	private Operador operador;
	/**
	 * Holds the Account object itself, and setCuenta stores the given reference. Later changes
	 * made through that Account are therefore visible here.
	 */
	private Account cuenta;
	private AgnServicio servicio;
	private AgnMedioInformacion medioInformacion;
	private Boolean manana;
	private Boolean tarde;
	/**
	 * The amounts are Double, so null means unset, and each getter returns exactly the value its
	 * setter stored, with no rounding.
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
	public Account getCuenta() {
		return cuenta;
	}
	public void setCuenta(Account cuenta) {
		this.cuenta = cuenta;
	}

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
