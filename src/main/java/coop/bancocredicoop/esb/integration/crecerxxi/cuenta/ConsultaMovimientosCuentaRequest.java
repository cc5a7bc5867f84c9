/*
 * Request adding ten values to the HeaderConsultaXmlRequest base: DateUnit fechaTx with TimeUnit
 * horaTx, a fechaDesde/fechaHasta pair, Numeric cantMovimientos and five strings, moneda,
 * agrupImpuestos, tarjeta, cuentaDb and docOperador. Unlike ConsCheqPropCamRequest, tarjeta is a
 * String here rather than a Numeric, so any formatting such as leading zeros is kept as given.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.cuenta;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaMovimientosCuentaRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private DateUnit fechaTx;
	private TimeUnit horaTx;
	private String moneda;
	private String agrupImpuestos;
	/**
	 * No check ties fechaDesde to fechaHasta; an inverted range is stored as given.
	 */
	private DateUnit fechaDesde;
	private DateUnit fechaHasta;
	private String tarjeta;
	private String cuentaDb;
	private Numeric cantMovimientos;
	private String docOperador;

	public void setFechaTx(DateUnit fechaTx) {
		this.fechaTx = fechaTx;
	}

	public void setHoraTx(TimeUnit horaTx) {
		this.horaTx = horaTx;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public void setAgrupImpuestos(String agrupImpuestos) {
		this.agrupImpuestos = agrupImpuestos;
	}

	public void setFechaDesde(DateUnit fechaDesde) {
		this.fechaDesde = fechaDesde;
	}

	public void setFechaHasta(DateUnit fechaHasta) {
		this.fechaHasta = fechaHasta;
	}

	public void setTarjeta(String tarjeta) {
		this.tarjeta = tarjeta;
	}

	public void setCuentaDb(String cuentaDb) {
		this.cuentaDb = cuentaDb;
	}

	public void setCantMovimientos(Numeric cantMovimientos) {
		this.cantMovimientos = cantMovimientos;
	}

	public void setDocOperador(String docOperador) {
		this.docOperador = docOperador;
	}
}
