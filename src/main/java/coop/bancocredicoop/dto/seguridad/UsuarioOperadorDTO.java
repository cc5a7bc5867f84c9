/*
 * Carries an operator id, a requester id, an observation text and a certificate as raw bytes. The
 * ids are boxed Longs and null until set.
 */
package coop.bancocredicoop.dto.seguridad;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class UsuarioOperadorDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long idOperador;
	/**
	 * The array is stored and returned by reference, so bytes a caller changes after set or get
	 * show up in this object.
	 */
	private byte[] certificado;
	private Long idSolicitante;
	private String observacion;

	public Long getIdOperador() {
		return idOperador;
	}

	public void setIdOperador(Long idOperador) {
		this.idOperador = idOperador;
	}

	public byte[] getCertificado() {
		return certificado;
	}

	public void setCertificado(byte[] certificado) {
		this.certificado = certificado;
	}

	public Long getIdSolicitante() {
		return idSolicitante;
	}

	public void setIdSolicitante(Long idSolicitante) {
		this.idSolicitante = idSolicitante;
	}

	public String getObservacion() {
		return observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}
}
