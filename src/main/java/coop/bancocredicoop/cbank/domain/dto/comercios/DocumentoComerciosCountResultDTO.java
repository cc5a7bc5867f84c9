package coop.bancocredicoop.cbank.domain.dto.comercios;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Result envelope for the count query. exito, excepcion, largo and version are set independently,
 * and nothing checks that largo matches the length of resultado.
 */
public class DocumentoComerciosCountResultDTO implements DataTransferObject {

    /**
     * member variables
     */

	private String excepcion;
	private Boolean exito;
	private Integer largo;
	/**
	 * The array is stored and returned by reference, so changes made by a caller through
	 * getResultado or setResultado are seen by every holder of this DTO.
	 */
	private DocumentoComercioCountDTO[] resultado;
	private Integer version;

    public DocumentoComerciosCountResultDTO() {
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
    public void setResultado(
    		DocumentoComercioCountDTO[] resultado) {
        this.resultado = resultado;
    }

    /**
     * @return Returns the resultado.
     */
    public DocumentoComercioCountDTO[] getResultado() {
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
	public DocumentoComerciosCountResultDTO(String excepcion2, Boolean exito2,
			Integer largo2, DocumentoComercioCountDTO[] resultado2,
			Integer version2) {
		// Plain field assignment in argument order. A null array or null flags are accepted.
		this.excepcion = excepcion2;
		this.exito = exito2;
		this.largo = largo2;
		this.resultado = resultado2;
		this.version = version2;
	}
}
