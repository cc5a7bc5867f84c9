/*
 * Carries the data that links a debit card to an adherent: card id and number, a fechaDesde to
 * fechaHasta range, the adherent id, a replacement flag and a list of card assets. Beyond
 * accessors, it offers only a reflective toString and a presence check on the card number.
 */
package coop.bancocredicoop.dto.tarjetadebito;

import com.dorberio.common.text.ToStringBuilder;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.text.StringUtils;

import java.util.Date;
import java.util.List;

public class TarjetaDebitoAdherenteDTO implements DataTransferObject {

	private Long tarjetaDebitoId;
	private Date fechaDesde;
	private Date fechaHasta;
	private String numeroTarjeta;
	private Long adherenteId;
	/**
	 * Primitive, so it is false until set and, unlike the Long ids, can never be null.
	 */
	private boolean reemplazoTarjeta;
	/**
	 * Raw List, so the element type is not checked here and callers must agree on what it holds.
	 */
	private List tarjetasAsset;

	/**
	 * Builds the text reflectively from the fields, so new fields show up without changes here.
	 */
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	public Long getTarjetaDebitoId() {
		return this.tarjetaDebitoId;
	}

	public void setTarjetaDebitoId(Long tarjetaDebitoId) {
		this.tarjetaDebitoId = tarjetaDebitoId;
	}

	public Date getFechaDesde() {
		return this.fechaDesde;
	}

	/**
	 * Stores the caller's Date object itself, not a copy, so later changes to that object show
	 * through this DTO.
	 */
	public void setFechaDesde(Date fechaDesde) {
		this.fechaDesde = fechaDesde;
	}

	public Date getFechaHasta() {
		return this.fechaHasta;
	}

	public void setFechaHasta(Date fechaHasta) {
		this.fechaHasta = fechaHasta;
	}

	public String getNumeroTarjeta() {
		return this.numeroTarjeta;
	}

	public void setNumeroTarjeta(String numeroTarjeta) {
		this.numeroTarjeta = numeroTarjeta;
	}

	public Long getAdherenteId() {
		return this.adherenteId;
	}

	public void setAdherenteId(Long adherenteId) {
		this.adherenteId = adherenteId;
	}

	public List getTarjetasAsset() {
		return this.tarjetasAsset;
	}

	public void setTarjetasAsset(List tarjetasAsset) {
		this.tarjetasAsset = tarjetasAsset;
	}
	
	/**
	 * Delegates to the project's StringUtils.isNotBlank on numeroTarjeta, so callers can test the
	 * number before using it.
	 */
	public boolean hasNumeroTarjeta(){
		return StringUtils.isNotBlank(this.numeroTarjeta);
	}

	public boolean isReemplazoTarjeta() {
		return reemplazoTarjeta;
	}

	public void setReemplazoTarjeta(boolean reemplazoTarjeta) {
		this.reemplazoTarjeta = reemplazoTarjeta;
	}

}
