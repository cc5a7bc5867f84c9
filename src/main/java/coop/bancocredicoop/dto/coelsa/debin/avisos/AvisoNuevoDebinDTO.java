/*
 * Carries a notice of a new debin: id, seller, amount, currency, due date and concept. Unlike the
 * operation notice, it has no buyer or state.
 */
package coop.bancocredicoop.dto.coelsa.debin.avisos;

import java.util.Date;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AvisoNuevoDebinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String idDebin;
	private String vendedor;
	/**
	 * Double, so amounts are binary approximations; DebinDTO holds the exact form as a BigDecimal.
	 */
	private Double importe;
	private String moneda;
	/**
	 * java.util.Date is mutable, and the getter returns the stored object itself, so changing that
	 * object outside also changes this notice.
	 */
	private Date fechaVencimiento;
	private String concepto;

	public String getIdDebin() {
		return idDebin;
	}

	public void setIdDebin(String idDebin) {
		this.idDebin = idDebin;
	}

	public String getVendedor() {
		return vendedor;
	}

	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}

	public Double getImporte() {
		return importe;
	}

	public void setImporte(Double importe) {
		this.importe = importe;
	}

	public String getMoneda() {
		return moneda;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public Date getFechaVencimiento() {
		return fechaVencimiento;
	}

	public void setFechaVencimiento(Date fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	public String getConcepto() {
		return concepto;
	}

	public void setConcepto(String concepto) {
		this.concepto = concepto;
	}
}
