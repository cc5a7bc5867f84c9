/*
 * Holds five string values (btipodoc, bnrodoc, bapellido, bnombre and brelacion), each null until
 * set and stored exactly as passed, with no checks.
 */
package com.dorberio.cbank.domain.dto.cotizador.poliza;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Beneficiario
 */
public class BeneficiarioDTO implements DataTransferObject {

	/**
	 * The first four names match fields of AseguradoDTO, but this is a separate object with its
	 * own fields; brelacion has no counterpart there.
	 */
	private String btipodoc;
	private String bnrodoc;
	private String bapellido;
	private String bnombre;
	private String brelacion;

	public String getBapellido() {
		return bapellido;
	}

	public void setBapellido(String bapellido) {
		this.bapellido = bapellido;
	}

	public String getBnombre() {
		return bnombre;
	}

	public void setBnombre(String bnombre) {
		this.bnombre = bnombre;
	}

	public String getBnrodoc() {
		return bnrodoc;
	}

	public void setBnrodoc(String bnrodoc) {
		this.bnrodoc = bnrodoc;
	}

	public String getBrelacion() {
		return brelacion;
	}

	public void setBrelacion(String brelacion) {
		this.brelacion = brelacion;
	}

	public String getBtipodoc() {
		return btipodoc;
	}

	public void setBtipodoc(String btipodoc) {
		this.btipodoc = btipodoc;
	}
}
