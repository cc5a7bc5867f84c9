package com.dorberio.cbank.domain.dto.buzonelec;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * @description DTO con el resultado de la invocaci&oacute;n al servicio de
 *              documentos personal
 */

public class DocumentoPersonalResultDTO implements DataTransferObject{

	/**Excepci&oacute;n*/
	private String excepcion;
	/**Exito*/
	private Boolean exito;
	/**Largo*/
	private Integer largo;
	/**Resultado*/
	private DocumentoPersonalDTO[] resultado;
	/**Versi&oacute;n*/
	private Integer version;
	
	/**CONSTRUCTOR DE LA CLASE*/
	
	public DocumentoPersonalResultDTO(){
		super();
	}
	
	/**
	 *@param excepcion
	 *@param exito
	 *@param largo
	 *@param resultado
	 *@param version
	 */
	public DocumentoPersonalResultDTO(String excepcion, Boolean exito,
			Integer largo, DocumentoPersonalDTO[] resultado,
			Integer version) {
		super();
		this.excepcion = excepcion;
		this.exito = exito;
		// Kept as it arrives; nothing checks that it matches the length of resultado.
		this.largo = largo;
		this.resultado = resultado;
		this.version = version;
	}

	/** GETTERS Y SETTERS DE LA CLASE*/

	/**
	 * @return the excepcion
	 */
	public String getExcepcion() {
		return excepcion;
	}

	/**
	 * @param excepcion the excepcion to set
	 */
	public void setExcepcion(String excepcion) {
		this.excepcion = excepcion;
	}

	/**
	 * @param exito the exito to set
	 */
	public void setExito(Boolean exito) {
		this.exito = exito;
	}

	/**
	 * @return the largo
	 */
	public Integer getLargo() {
		return largo;
	}

	/**
	 * @param largo the largo to set
	 */
	public void setLargo(Integer largo) {
		this.largo = largo;
	}

	/**
	 * @return the resultado
	 */
	public DocumentoPersonalDTO[] getResultado() {
		return resultado;
	}

	/**
	 * @param resultado the resultado to set
	 */
	public void setResultado(DocumentoPersonalDTO[] resultado) {
		this.resultado = resultado;
	}

	/**
	 * @return the version
	 */
	public Integer getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(Integer version) {
		this.version = version;
	}

	/**
	 * @return Returns the exito.
	 */
	public Boolean getExito() {
		return exito;
	}
}
