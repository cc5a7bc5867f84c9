/*
 * Wraps the answer of a query for payments made: a success flag, an exception message, a count,
 * the service the payments belong to, the PagoEfectuadoDTO array and a version number. Each field
 * is set on its own, and nothing ties largo to the length of resultado or exito to whether
 * excepcion is null.
 */
package coop.bancocredicoop.dto.serviciosadheridos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class PagosEfectuadosResultDTO implements DataTransferObject {

	private String excepcion;
	/**
	 * Boxed Boolean, so the value can be null as well as true or false, and auto-unboxing a null
	 * value throws NullPointerException.
	 */
	private Boolean exito;
	private Integer largo;
	private ServicioAdheridoLinkDTO servicioAdheridoDTO;
	private PagoEfectuadoDTO[] resultado;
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

	/**
	 * Returns the stored array itself, not a copy, so changes to its elements are seen by every
	 * holder of this object.
	 */
	public PagoEfectuadoDTO[] getResultado() {
		return resultado;
	}

	public void setResultado(PagoEfectuadoDTO[] resultado) {
		this.resultado = resultado;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}
	
	public ServicioAdheridoLinkDTO getServicioAdheridoDTO() {
		return servicioAdheridoDTO;
	}
	
	public void setServicioAdheridoDTO(ServicioAdheridoLinkDTO servicioAdheridoDTO) {
		this.servicioAdheridoDTO = servicioAdheridoDTO;
	}

}
