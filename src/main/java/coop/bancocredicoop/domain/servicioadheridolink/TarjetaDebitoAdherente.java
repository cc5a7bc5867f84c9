/*
 * Persistent card record holding an id, a card number, start and end dates and an adherent id. The
 * three-argument constructor fills the start date, number and adherent id, leaving id and
 * fechaHasta null for later assignment through their setters.
 */
package coop.bancocredicoop.domain.servicioadheridolink;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;
import java.util.Date;

/**
 * Debit card of an adherent, valid from fechaDesde until fechaHasta (open while null).
 */
public class TarjetaDebitoAdherente implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String numeroTarjeta;
	private Date fechaDesde;
	private Date fechaHasta;
	/**
	 * A plain Long id rather than an object reference, so loading the adherent itself is left to
	 * callers.
	 */
	private Long adherenteId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNumeroTarjeta() {
		return numeroTarjeta;
	}

	public void setNumeroTarjeta(String numeroTarjeta) {
		this.numeroTarjeta = numeroTarjeta;
	}

	public Date getFechaDesde() {
		return fechaDesde;
	}

	public void setFechaDesde(Date fechaDesde) {
		this.fechaDesde = fechaDesde;
	}

	public Date getFechaHasta() {
		return fechaHasta;
	}

	public void setFechaHasta(Date fechaHasta) {
		this.fechaHasta = fechaHasta;
	}

	public Long getAdherenteId() {
		return adherenteId;
	}

	public void setAdherenteId(Long adherenteId) {
		this.adherenteId = adherenteId;
	}

	/**
	 * Leaves every field null.
	 */
	public TarjetaDebitoAdherente() {
	}

	public TarjetaDebitoAdherente(Date fechaDesde, String numeroTarjeta, Long adherenteId) {
		this.fechaDesde = fechaDesde;
		this.numeroTarjeta = numeroTarjeta;
		this.adherenteId = adherenteId;
	}
}
