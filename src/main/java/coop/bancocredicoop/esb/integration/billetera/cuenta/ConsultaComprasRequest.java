/*
 * Query request for one idCuenta under bank and canal codes, bounded by fechaDesde and fechaHasta
 * and filtered by an estado string. The setters store each value as given, and the class adds no
 * getters beyond what HeaderConsultaXmlRequest provides.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaComprasRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric banco;
	private Numeric canal;
	private String idCuenta;
	private DateUnit fechaDesde;
	private DateUnit fechaHasta;
	private String estado;

	public void setBanco(Numeric banco) {
		this.banco = banco;
	}

	public void setCanal(Numeric canal) {
		this.canal = canal;
	}

	public void setIdCuenta(String idCuenta) {
		this.idCuenta = idCuenta;
	}

	/**
	 * The setters do not compare fechaDesde with fechaHasta, so a reversed or half-open range is
	 * passed on unchanged.
	 */
	public void setFechaDesde(DateUnit fechaDesde) {
		this.fechaDesde = fechaDesde;
	}

	public void setFechaHasta(DateUnit fechaHasta) {
		this.fechaHasta = fechaHasta;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
