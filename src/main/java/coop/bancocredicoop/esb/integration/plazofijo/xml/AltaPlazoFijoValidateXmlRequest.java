/*
 * Request to open a fixed-term deposit. It carries the circular id, branch, amount, value and
 * maturity dates, tenor, rate, spread, subperiods, debit and credit accounts, payment form,
 * renewals, capitalization, use, placement and operation form, and a key.
 * AltaPlazoFijoProcessXmlRequest extends it, so a field added here reaches both. Every member is a
 * setter, and no field is derived from or checked against another.
 */
package coop.bancocredicoop.esb.integration.plazofijo.xml;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.CuentaPlazoFijo;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class AltaPlazoFijoValidateXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Numeric here, while CircularPlazoFijo returns idCircular as a String, so a value taken from
	 * a circular needs converting.
	 */
	private Numeric idCircular;
	private String sucursal;
	private MoneyUnit importe;
	/**
	 * Set independently of fechaVencimiento and tenorEnDias; no code here keeps the three
	 * consistent.
	 */
	private DateUnit fechaValor;
	private DateUnit fechaVencimiento;
	/**
	 * Text, not a number; no parsing or range check happens in this class.
	 */
	private String tenorEnDias;
	/**
	 * Numeric here, while AltaPlazoFijoValidateXmlResponse reports its rate as a Double.
	 */
	private Numeric tasaInteres;
	/**
	 * Held as text, unlike tasaInteres; it is passed through unchanged.
	 */
	private String spread;
	private Numeric cantidadSuperiodos;
	/**
	 * The debit and credit accounts are separate references; the class does not require them to
	 * differ.
	 */
	private CuentaPlazoFijo cuentaDebito;
	private CuentaPlazoFijo cuentaCredito;
	private String formaPago;
	/**
	 * Set separately from periodosRenovacion; nothing here relates the two counts.
	 */
	private Numeric cantidadRenovaciones;
	private Numeric periodosRenovacion;
	/**
	 * Kept as text rather than a Boolean, so the caller sends the exact flag value.
	 */
	private String autocapitalizacionInteres;
	private String uso;
	private String formaImposicion;
	private Numeric formaOperacion;
	/**
	 * Plain String, stored as given.
	 */
	private String clave;

	public void setIdCircular(Numeric idCircular) {
		this.idCircular = idCircular;
	}

	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	public void setImporte(MoneyUnit importe) {
		this.importe = importe;
	}

	public void setFechaValor(DateUnit fechaValor) {
		this.fechaValor = fechaValor;
	}

	public void setFechaVencimiento(DateUnit fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	public void setTenorEnDias(String tenorEnDias) {
		this.tenorEnDias = tenorEnDias;
	}

	public void setTasaInteres(Numeric tasaInteres) {
		this.tasaInteres = tasaInteres;
	}

	public void setSpread(String spread) {
		this.spread = spread;
	}

	public void setCantidadSuperiodos(Numeric cantidadSuperiodos) {
		this.cantidadSuperiodos = cantidadSuperiodos;
	}

	public void setCuentaDebito(CuentaPlazoFijo cuentaDebito) {
		this.cuentaDebito = cuentaDebito;
	}

	public void setCuentaCredito(CuentaPlazoFijo cuentaCredito) {
		this.cuentaCredito = cuentaCredito;
	}

	public void setFormaPago(String formaPago) {
		this.formaPago = formaPago;
	}

	public void setCantidadRenovaciones(Numeric cantidadRenovaciones) {
		this.cantidadRenovaciones = cantidadRenovaciones;
	}

	public void setPeriodosRenovacion(Numeric periodosRenovacion) {
		this.periodosRenovacion = periodosRenovacion;
	}

	public void setAutocapitalizacionInteres(String autocapitalizacionInteres) {
		this.autocapitalizacionInteres = autocapitalizacionInteres;
	}

	public void setUso(String uso) {
		this.uso = uso;
	}

	public void setFormaImposicion(String formaImposicion) {
		this.formaImposicion = formaImposicion;
	}

	public void setFormaOperacion(Numeric formaOperacion) {
		this.formaOperacion = formaOperacion;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}
}
