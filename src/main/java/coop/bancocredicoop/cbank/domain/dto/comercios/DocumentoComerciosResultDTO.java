package coop.bancocredicoop.cbank.domain.dto.comercios;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Result envelope for the document listing, with the same shape as the count envelope. largo is
 * not derived from resultado.
 */
public class DocumentoComerciosResultDTO implements DataTransferObject {

    /**
     * member variables
     */

	private String excepcion;
	private Boolean exito;
	private Integer largo;
	/**
	 * Stored and returned by reference, with no defensive copy.
	 */
	private DocumentoComerciosDTO [] resultado;
	private Integer version;

    public DocumentoComerciosResultDTO() {
    }

    /**
     * @param excepcion the excepcion to set
     */
    public void setExcepcion(String excepcion) {
    	this.excepcion = excepcion;
    }

    /**
     * @return Returns the excepcion.
     */
    public String getExcepcion() {
        return excepcion;
    }

    /**
     * @param exito the exito to set
     */
    public void setExito(Boolean exito) {
        this.exito = exito;
    }

    /**
     * @return Returns the exito.
     */
    public Boolean getExito() {
        return exito;
    }

    /**
     * @param largo the largo to set
     */
    public void setLargo(Integer largo) {
        this.largo = largo;
    }

    /**
     * @return Returns the largo.
     */
    public Integer getLargo() {
        return largo;
    }

    /**
     * @param resultado the resultado to set
     */
    public void setResultado(DocumentoComerciosDTO[] resultado) {
        this.resultado = resultado;
    }

    /**
     * @return Returns the resultado.
     */
    public DocumentoComerciosDTO[] getResultado() {
        return resultado;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * @return Returns the version.
     */
    public Integer getVersion() {
        return version;
    }

	/**
	 * @param excepcion2
	 * @param exito2
	 * @param largo2
	 * @param resultado2
	 * @param version2
	 */
	public DocumentoComerciosResultDTO(String excepcion2, Boolean exito2,
			Integer largo2, DocumentoComerciosDTO[] resultado2,
			Integer version2) {
		// Field assignment only. Nulls are accepted for every argument.
		super();
		this.excepcion = excepcion2;
		this.exito = exito2;
		this.largo = largo2;
		this.resultado = resultado2;
		this.version = version2;
	}

}
