/*
 * Wraps a single PromocionesDTO, rather than an array, together with a success flag and exception
 * text.
 */
package coop.bancocredicoop.domain.dto.promociones;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class PromocionesResultDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String excepcion;
	/**
	 * Boolean, so it can be true, false or null; testing it directly in an if throws
	 * NullPointerException when it is null.
	 */
	private Boolean exito;
	private PromocionesDTO resultado;

	public String getExcepcion() {
		return excepcion;
	}

	public void setExcepcion(String excepcion) {
		this.excepcion = excepcion;
	}

	public Boolean getExito() {
		return exito;
	}

	public void setExito(Boolean exito) {
		this.exito = exito;
	}

	public PromocionesDTO getResultado() {
		return resultado;
	}

	public void setResultado(PromocionesDTO resultado) {
		this.resultado = resultado;
	}
}
