package coop.bancocredicoop.cbank.domain.dto.ganancias;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Result envelope for the fixed-term deposit documents. The exito, excepcion, largo and version
 * fields are not checked against resultado.
 */
public class DocumentoPlazosFijosResultDTO implements DataTransferObject {

    /**
     * member variables
     */

	private String excepcion;
	private Boolean exito;
	private Integer largo;
	/**
	 * The array is stored by reference. Sorting it with Arrays.sort uses the due-date ordering of
	 * its elements and reorders it for every holder.
	 */
	private DocumentoPlazosFijosDTO [] resultado;
	private Integer version;

    public DocumentoPlazosFijosResultDTO() {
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
            DocumentoPlazosFijosDTO[] resultado) {
        this.resultado = resultado;
    }

    /**
     * @return Returns the resultado.
     */
    public DocumentoPlazosFijosDTO[] getResultado() {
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
     * constructors
     */

	public DocumentoPlazosFijosResultDTO(String excepcion,
			Boolean exito, Integer largo,
			DocumentoPlazosFijosDTO[] resultado, Integer version) {
		// Plain assignment. Null values are kept as given.
		super();
		this.excepcion = excepcion;
		this.exito = exito;
		this.largo = largo;
		this.resultado = resultado;
		this.version = version;
	}

}
