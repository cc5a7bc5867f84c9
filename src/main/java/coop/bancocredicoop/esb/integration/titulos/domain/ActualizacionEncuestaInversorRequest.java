/*
 * Request that extends HeaderConsultaXmlRequest with the signers, the survey answers and the
 * operator's document. All three are set only, and each setter keeps the caller's list itself
 * rather than a copy.
 */
package coop.bancocredicoop.esb.integration.titulos.domain;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;
import java.util.List;

public class ActualizacionEncuestaInversorRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Raw List, so any element type is accepted. respuestaEncuesta, by contrast, is typed to
	 * RespuestaEncuestaInversor.
	 */
	private List firmantes;
	private List<RespuestaEncuestaInversor> respuestaEncuesta;
	private String docOperador;

	public void setFirmantes(List firmantes) {
		this.firmantes = firmantes;
	}

	public void setRespuestaEncuesta(List<RespuestaEncuestaInversor> respuestaEncuesta) {
		this.respuestaEncuesta = respuestaEncuesta;
	}

	public void setDocOperador(String docOperador) {
		this.docOperador = docOperador;
	}
}
