/*
 * Carries values between layers as a plain mutable bean: each private field is stored and returned
 * unchanged by its paired setter and getter, with no validation, copying or required call order.
 */
package coop.bancocredicoop.dto.operaciones;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.banco.ClaveBup;

public class ActualizacionClaveBcaTelefonicaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long idCrecer;
	private String pass;
	private ClaveBup claveBup;
	private String idSession;
	private String usuarioIvr;
	/**
	 * Boxed, so it stays null until a result code is set, unlike the primitive hasError beside it.
	 */
	private Long codigoResult;
	/**
	 * Primitive, so isHasError returns false on a fresh instance; the accessor pair is named with
	 * the is-prefix plus the field name as written.
	 */
	private boolean hasError;
	private String descripcionResult;

	public Long getIdCrecer() {
		return idCrecer;
	}

	public void setIdCrecer(Long idCrecer) {
		this.idCrecer = idCrecer;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public ClaveBup getClaveBup() {
		return claveBup;
	}

	public void setClaveBup(ClaveBup claveBup) {
		this.claveBup = claveBup;
	}

	public String getIdSession() {
		return idSession;
	}

	public void setIdSession(String idSession) {
		this.idSession = idSession;
	}

	public String getUsuarioIvr() {
		return usuarioIvr;
	}

	public void setUsuarioIvr(String usuarioIvr) {
		this.usuarioIvr = usuarioIvr;
	}

	public Long getCodigoResult() {
		return codigoResult;
	}

	public void setCodigoResult(Long codigoResult) {
		this.codigoResult = codigoResult;
	}

	public boolean isHasError() {
		return hasError;
	}

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}

	public String getDescripcionResult() {
		return descripcionResult;
	}

	public void setDescripcionResult(String descripcionResult) {
		this.descripcionResult = descripcionResult;
	}

}
