/*
 * Holds one DJAI record with typed values: the number and status as text, two amounts as Double,
 * an AFIP currency code as text, a Tesin currency code as Short and the query date as Integer.
 * Every field except the serialization id is a wrapper or a String, so it may be null until set.
 * Unboxing a null into a primitive throws NullPointerException.
 */
package coop.bancocredicoop.dto.comex;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DJAIDTO implements DataTransferObject {

	private static final long serialVersionUID = 1865150804804022686L;

	private String nroDJAI;
	private Double importeDJAI;
	private Double importeAFIP;
	private String codMonedaAFIP;
	private Short codMonedaTesin;
	private String estadoDJAI;
	/**
	 * Stored as an Integer rather than a Date, so its encoding is decided by whoever fills it.
	 * This class does no conversion.
	 */
	private Integer fechaConsulta;

	public String getNroDJAI() {
		return nroDJAI;
	}

	public void setNroDJAI(String nroDJAI) {
		this.nroDJAI = nroDJAI;
	}

	public Double getImporteDJAI() {
		return importeDJAI;
	}

	public void setImporteDJAI(Double importeDJAI) {
		this.importeDJAI = importeDJAI;
	}

	public Double getImporteAFIP() {
		return importeAFIP;
	}

	public void setImporteAFIP(Double importeAFIP) {
		this.importeAFIP = importeAFIP;
	}

	public String getCodMonedaAFIP() {
		return codMonedaAFIP;
	}

	public void setCodMonedaAFIP(String codMonedaAFIP) {
		this.codMonedaAFIP = codMonedaAFIP;
	}

	public Short getCodMonedaTesin() {
		return codMonedaTesin;
	}

	public void setCodMonedaTesin(Short codMonedaTesin) {
		this.codMonedaTesin = codMonedaTesin;
	}

	public String getEstadoDJAI() {
		return estadoDJAI;
	}

	public void setEstadoDJAI(String estadoDJAI) {
		this.estadoDJAI = estadoDJAI;
	}

	public Integer getFechaConsulta() {
		return fechaConsulta;
	}

	public void setFechaConsulta(Integer fechaConsulta) {
		this.fechaConsulta = fechaConsulta;
	}
}
