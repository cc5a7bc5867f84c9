/*
 * Holds one e-mail entry as four Strings and a boolean flag, stored and returned without checks.
 */
package coop.bancocredicoop.dto.datospersonales;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class MailDatosPersonalesDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String codNovedad;
	private String contador;
	private String correo;
	private String uso;
	/**
	 * This is a primitive boolean, so it reads false until set. Its getter isEsMailAlerta exposes
	 * the bean property esMailAlerta.
	 */
	private boolean esMailAlerta;

	public String getCodNovedad() {
		return codNovedad;
	}

	public void setCodNovedad(String codNovedad) {
		this.codNovedad = codNovedad;
	}

	public String getContador() {
		return contador;
	}

	public void setContador(String contador) {
		this.contador = contador;
	}

	public String getCorreo() {
		return correo;
	}

	public void setCorreo(String correo) {
		this.correo = correo;
	}

	public String getUso() {
		return uso;
	}

	public void setUso(String uso) {
		this.uso = uso;
	}

	public boolean isEsMailAlerta() {
		return esMailAlerta;
	}

	public void setEsMailAlerta(boolean esMailAlerta) {
		this.esMailAlerta = esMailAlerta;
	}
}
