/*
 * Result envelope for card user statements: exception text, success flag, count, a
 * DocumentoUsuarioVisaDTO array and a version, laid out like DocumentoTarjetasResultDTO.
 */
package coop.bancocredicoop.domain.dto.tarjetas.usuariosVisa;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DocumentoUsuarioVisaResultDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String excepcion;
	private Boolean exito;
	/**
	 * Not derived from resultado: a null array with a non-null count, or the reverse, is possible,
	 * so read the array length when iterating.
	 */
	private Integer largo;
	private DocumentoUsuarioVisaDTO[] resultado;
	private Integer version;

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

	public Integer getLargo() {
		return largo;
	}

	public void setLargo(Integer largo) {
		this.largo = largo;
	}

	public DocumentoUsuarioVisaDTO[] getResultado() {
		return resultado;
	}

	public void setResultado(DocumentoUsuarioVisaDTO[] resultado) {
		this.resultado = resultado;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}
}
