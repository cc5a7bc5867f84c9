/*
 * Mutable three-part message: a CabeceraAltaTarjetasPrecargadas cabecera, an ArrayList of detalle
 * entries and a TrailerTarjetasPrecargadas trailer, each with a getter and a setter. Unlike most
 * classes here it is both readable and writable. The getters return the stored references, so
 * changes made through them alter this object.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import java.io.Serializable;
import java.util.ArrayList;

public class AltaTarjetasPrecargadas implements Serializable {

	private static final long serialVersionUID = 1L;

	private CabeceraAltaTarjetasPrecargadas altasonlinecabecera;
	/**
	 * Typed as ArrayList<Object>, so it accepts any element type and callers cast on read; it is
	 * null until setAltasonlinedetalle runs.
	 */
	private ArrayList<Object> altasonlinedetalle;
	private TrailerTarjetasPrecargadas altasonlinetrailer;

	public CabeceraAltaTarjetasPrecargadas getAltasonlinecabecera() {
		return altasonlinecabecera;
	}

	public void setAltasonlinecabecera(CabeceraAltaTarjetasPrecargadas altasonlinecabecera) {
		this.altasonlinecabecera = altasonlinecabecera;
	}

	public ArrayList<Object> getAltasonlinedetalle() {
		return altasonlinedetalle;
	}

	public void setAltasonlinedetalle(ArrayList<Object> altasonlinedetalle) {
		this.altasonlinedetalle = altasonlinedetalle;
	}

	public TrailerTarjetasPrecargadas getAltasonlinetrailer() {
		return altasonlinetrailer;
	}

	public void setAltasonlinetrailer(TrailerTarjetasPrecargadas altasonlinetrailer) {
		this.altasonlinetrailer = altasonlinetrailer;
	}
}
