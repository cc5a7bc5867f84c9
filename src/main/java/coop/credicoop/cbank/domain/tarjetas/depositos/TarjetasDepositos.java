/*
 * Mutable holder for a card-deposit record with eight private fields that plain accessors read and
 * write without checks, so nulls are stored as given. It is Persistible, and every accessor except
 * the adherentId pair implements TarjetasDepositosInterface.
 */
package coop.credicoop.cbank.domain.tarjetas.depositos;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

public class TarjetasDepositos implements Persistible,TarjetasDepositosInterface{
	private Long id;
	/**
	 * Has no accessor in the interface, so code holding only the interface type cannot read or set
	 * it.
	 */
	private Long adherentId;
	/**
	 * The Date is stored and returned as the same object, so a caller that changes it changes this
	 * record.
	 */
	private Date fechaalta;
	private String ctaReceptora;
	private String ctaDebitos;
	private String codidentif;
	private String apellnom;
	private String nomFantasia;
	@Override
	public String getApellnom() {
		return apellnom;
	}
	@Override
	public void setApellnom(String apellnom) {
		this.apellnom = apellnom;
	}
	@Override
	public String getCodidentif() {
		return codidentif;
	}
	@Override
	public void setCodidentif(String codidentif) {
		this.codidentif = codidentif;
	}
	@Override
	public String getCtaDebitos() {
		return ctaDebitos;
	}
	@Override
	public void setCtaDebitos(String ctaDebitos) {
		this.ctaDebitos = ctaDebitos;
	}
	@Override
	public String getCtaReceptora() {
		return ctaReceptora;
	}
	@Override
	public void setCtaReceptora(String ctaReceptora) {
		this.ctaReceptora = ctaReceptora;
	}
	@Override
	public Date getFechaalta() {
		return fechaalta;
	}
	@Override
	public void setFechaalta(Date fechaalta) {
		this.fechaalta = fechaalta;
	}
	@Override
	public Long getId() {
		return id;
	}
	@Override
	public void setId(Long id) {
		this.id = id;
	}
	public Long getAdherentId() {
		return adherentId;
	}
	public void setAdherentId(Long adherentId) {
		this.adherentId = adherentId;
	}
	@Override
	public String getNomFantasia() {
		return nomFantasia;
	}
	@Override
	public void setNomFantasia(String nomFantasia) {
		this.nomFantasia = nomFantasia;
	}
}
