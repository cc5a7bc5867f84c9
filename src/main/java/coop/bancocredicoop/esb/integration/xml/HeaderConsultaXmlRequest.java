/*
 * Message base for XML requests. It holds header values such as message type, sequence, dates,
 * time, operator, ESB id, user, server, channel, encoding and signers. getText turns the whole
 * object, subclass fields included, into text through XStreamSerializer. Subclasses add their own
 * fields and set everything before getText is called.
 */
package coop.bancocredicoop.esb.integration.xml;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.esb.integration.plazofijo.domain.FirmanteImpl;
import coop.bancocredicoop.service.core.request.MessageBase;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HeaderConsultaXmlRequest extends MessageBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tipoMensaje;
	private Numeric nroSecuencia;
	private DateUnit fechaNegocio;
	private DateUnit fechaProceso;
	private TimeUnit horaProceso;
	private Numeric idOperador;
	private String idESB;
	private String userId;
	private String serverName;
	private String idCanal;
	private String encoding;
	/**
	 * Null until setFirmantes or addFirmante runs.
	 */
	private List<FirmanteImpl> firmantes;

	public void setTipoMensaje(String tipoMensaje) {
		this.tipoMensaje = tipoMensaje;
	}

	/**
	 * Only nroSecuencia and fechaNegocio have getters here; every other header field has a setter
	 * only.
	 */
	public Numeric getNroSecuencia() {
		return nroSecuencia;
	}

	public void setNroSecuencia(Numeric nroSecuencia) {
		this.nroSecuencia = nroSecuencia;
	}

	public DateUnit getFechaNegocio() {
		return fechaNegocio;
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

	public void setIdESB(String idESB) {
		this.idESB = idESB;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setIdCanal(String idCanal) {
		this.idCanal = idCanal;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * Keeps the caller's list reference, so a later addFirmante appends to that same list, and it
	 * throws if that list cannot be modified.
	 */
	public void setFirmantes(List<FirmanteImpl> firmantes) {
		this.firmantes = firmantes;
	}

	/**
	 * Serializes again on every call, so changes made after one call appear in the next.
	 */
	@Override
	public String getText() {
		return XStreamSerializer.getInstance().serialize(this);
	}

	public void addFirmante(FirmanteImpl firmante) {
		// Creates the list lazily, so the first add works whether or not setFirmantes was called.
		if (firmantes == null) {
			firmantes = new ArrayList<FirmanteImpl>();
		}
		firmantes.add(firmante);
	}
}
