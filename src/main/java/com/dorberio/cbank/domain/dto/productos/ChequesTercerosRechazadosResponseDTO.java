/*
 * Builds a rejected third-party cheque record from a string-keyed map, parsing the amount and date
 * into typed units and normalising the text fields.
 */
package com.dorberio.cbank.domain.dto.productos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.money.MoneyUnit;

import java.util.Map;

public class ChequesTercerosRechazadosResponseDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private MoneyUnit importe;
	private String nroCheque;
	private String motivo;
	private String bcoEmisor;
	private DateUnit fecha;

	public ChequesTercerosRechazadosResponseDTO() {
	}

	public ChequesTercerosRechazadosResponseDTO(
			final Map<String, Object> cheque) throws Exception {
		this.importe = new MoneyUnit((String) cheque.get("importe"));
		// nroCheque is stored as given and may be null.
		this.nroCheque = (String) cheque.get("nroCheque");
		// A missing motivo becomes an empty string; a present one must be a String and is trimmed.
		this.motivo = cheque.get("motivo") == null ? "" : ((String) cheque
		        .get("motivo")).trim();
		// bcoEmisor goes through toString instead of a cast, so any value type is accepted, and it
		// is not trimmed.
		this.bcoEmisor = cheque.get("bcoEmisor") == null ? "" : cheque.get(
                "bcoEmisor").toString();
		// The date must follow the day/month/year slash format.
		this.fecha = new DateUnit((String) cheque.get("fecha"),
		        DateTimeFormat.DD_MM_YYYY_SLASH);
	}

	public MoneyUnit getImporte() {
		return importe;
	}

	public void setImporte(MoneyUnit importe) {
		this.importe = importe;
	}

	public String getNroCheque() {
		return nroCheque;
	}

	public void setNroCheque(String nroCheque) {
		this.nroCheque = nroCheque;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public String getBcoEmisor() {
		return bcoEmisor;
	}

	public void setBcoEmisor(String bcoEmisor) {
		this.bcoEmisor = bcoEmisor;
	}

	public DateUnit getFecha() {
		return fecha;
	}

	public void setFecha(DateUnit fecha) {
		this.fecha = fecha;
	}

}
