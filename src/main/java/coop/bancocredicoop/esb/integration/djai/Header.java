/*
 * Header block embedded in ConsultaReferenciaXmlRequest. It carries a message type, a sequence
 * number, business and process dates, a process time, an operator, a channel and the signers. It
 * uses typed DateUnit, TimeUnit and Numeric fields, unlike the all-text HeaderJsonRequest. Every
 * member is a setter, and no field is derived from another.
 */
package coop.bancocredicoop.esb.integration.djai;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.esb.integration.plazofijo.domain.FirmanteImpl;
import java.io.Serializable;
import java.util.List;

public class Header implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tipoMensaje;
	private Numeric nroSecuencia;
	/**
	 * Set separately from fechaProceso; the class does not require the two dates to differ or to
	 * match.
	 */
	private DateUnit fechaNegocio;
	private DateUnit fechaProceso;
	/**
	 * Independent of both dates above; nothing combines them into one timestamp.
	 */
	private TimeUnit horaProceso;
	private Numeric idOperador;
	private String idCanal;
	private List<FirmanteImpl> firmantes;

	public void setTipoMensaje(String tipoMensaje) {
		this.tipoMensaje = tipoMensaje;
	}

	public void setNroSecuencia(Numeric nroSecuencia) {
		this.nroSecuencia = nroSecuencia;
	}

	public void setFechaNegocio(DateUnit fechaNegocio) {
		this.fechaNegocio = fechaNegocio;
	}

	public void setFechaProceso(DateUnit fechaProceso) {
		this.fechaProceso = fechaProceso;
	}

	public void setHoraProceso(TimeUnit horaProceso) {
		this.horaProceso = horaProceso;
	}

	public void setIdOperador(Numeric idOperador) {
		this.idOperador = idOperador;
	}

	public void setIdCanal(String idCanal) {
		this.idCanal = idCanal;
	}

	/**
	 * Stores the caller's list reference, so signers added to that list later are included.
	 */
	public void setFirmantes(List<FirmanteImpl> firmantes) {
		this.firmantes = firmantes;
	}
}
