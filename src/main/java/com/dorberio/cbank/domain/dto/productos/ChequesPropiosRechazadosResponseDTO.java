/*
 * Holds one cheque row with account, fecha, the importe and multa amounts, nroCheque, origen,
 * causa1, causa2 and motivo; nothing is derived or checked.
 */
package com.dorberio.cbank.domain.dto.productos;

import java.util.Date;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ChequesPropiosRechazadosResponseDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String account;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * The getter hands out the stored mutable Date itself, not a copy.
	 */
	private Date fecha;

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	/**
	 * importe and multa are primitive doubles: both default to 0.0 and, being binary floating
	 * point, 0.1 plus 0.2 yields 0.30000000000000004, so sums of them may need rounding for
	 * display.
	 */
	private double importe;

	public double getImporte() {
		return importe;
	}

	public void setImporte(double importe) {
		this.importe = importe;
	}

	private double multa;

	public double getMulta() {
		return multa;
	}

	public void setMulta(double multa) {
		this.multa = multa;
	}

	private String nroCheque;

	public String getNroCheque() {
		return nroCheque;
	}

	public void setNroCheque(String nroCheque) {
		this.nroCheque = nroCheque;
	}

	private String origen;

	public String getOrigen() {
		return origen;
	}

	public void setOrigen(String origen) {
		this.origen = origen;
	}

	/**
	 * causa1 and causa2 are two independent slots; nothing here orders or fills them.
	 */
	private String causa1;

	public String getCausa1() {
		return causa1;
	}

	public void setCausa1(String causa1) {
		this.causa1 = causa1;
	}

	private String causa2;

	public String getCausa2() {
		return causa2;
	}

	public void setCausa2(String causa2) {
		this.causa2 = causa2;
	}

	private String motivo;

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
}
