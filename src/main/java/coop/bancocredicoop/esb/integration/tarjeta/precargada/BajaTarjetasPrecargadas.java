/*
 * Holds one removal message in three parts: a header, a list of detail entries and a trailer, each
 * read and replaced through a getter and setter pair. BajaTarjetasPrecargadasRequest carries it as
 * its mensaje.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import java.io.Serializable;
import java.util.ArrayList;

public class BajaTarjetasPrecargadas implements Serializable {

	private static final long serialVersionUID = 1L;

	private CabeceraBajaTarjetasPrecargadas bajaonlinecabecera;
	/**
	 * Typed as ArrayList<Object>, so the compiler checks nothing about the entries. The setter
	 * stores the caller's list itself, so later changes to that list show up here.
	 */
	private ArrayList<Object> bajasonlinedetalle;
	private TrailerTarjetasPrecargadas bajaonlinetrailer;

	public CabeceraBajaTarjetasPrecargadas getBajaonlinecabecera() {
		return bajaonlinecabecera;
	}

	public void setBajaonlinecabecera(CabeceraBajaTarjetasPrecargadas bajaonlinecabecera) {
		this.bajaonlinecabecera = bajaonlinecabecera;
	}

	public ArrayList<Object> getBajasonlinedetalle() {
		return bajasonlinedetalle;
	}

	public void setBajasonlinedetalle(ArrayList<Object> bajasonlinedetalle) {
		this.bajasonlinedetalle = bajasonlinedetalle;
	}

	public TrailerTarjetasPrecargadas getBajaonlinetrailer() {
		return bajaonlinetrailer;
	}

	public void setBajaonlinetrailer(TrailerTarjetasPrecargadas bajaonlinetrailer) {
		this.bajaonlinetrailer = bajaonlinetrailer;
	}
}
