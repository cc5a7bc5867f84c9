/*
 * Request adding eight values to the HeaderConsultaXmlRequest base: DateUnit fechaTx with TimeUnit
 * horaTx, DateUnit fecNego, Numeric tarjeta and cuenta, a fechaDesde/fechaHasta pair and Numeric
 * cantidadMovimientos. It has the same fields and setters as ConsultaCheqPropWebServiceReq but is
 * a separate type, so one cannot be passed where the other is expected.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.cheque;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsCheqPropCamRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * fechaTx and horaTx have separate setters, so nothing stops a caller from setting one without
	 * the other.
	 */
	private DateUnit fechaTx;
	private TimeUnit horaTx;
	private DateUnit fecNego;
	private Numeric tarjeta;
	private Numeric cuenta;
	private DateUnit fechaDesde;
	private DateUnit fechaHasta;
	private Numeric cantidadMovimientos;

	public void setFechaTx(DateUnit fechaTx) {
		this.fechaTx = fechaTx;
	}

	public void setHoraTx(TimeUnit horaTx) {
		this.horaTx = horaTx;
	}

	public void setFecNego(DateUnit fecNego) {
		this.fecNego = fecNego;
	}

	public void setTarjeta(Numeric tarjeta) {
		this.tarjeta = tarjeta;
	}

	public void setCuenta(Numeric cuenta) {
		this.cuenta = cuenta;
	}

	public void setFechaDesde(DateUnit fechaDesde) {
		this.fechaDesde = fechaDesde;
	}

	public void setFechaHasta(DateUnit fechaHasta) {
		this.fechaHasta = fechaHasta;
	}

	public void setCantidadMovimientos(Numeric cantidadMovimientos) {
		this.cantidadMovimientos = cantidadMovimientos;
	}
}
