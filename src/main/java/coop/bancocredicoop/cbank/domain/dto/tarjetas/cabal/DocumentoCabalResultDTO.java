/*
 * Wraps the outcome of a call: a success flag, an error text, a count, a version number and an
 * array of document DTOs, set through the full constructor or through the setters.
 */
package coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DocumentoCabalResultDTO implements DataTransferObject{

    private String excepcion;
    /**
     * A wrapper that may be null, so using getExito directly in a condition can throw
     * NullPointerException.
     */
    private Boolean exito;
    private Integer largo;
    private DocumentoCabalDTO[] resultado;
    private Integer version;
    
	public DocumentoCabalResultDTO() {
		super();
	}

	/**
	 * Stores the array reference without copying it. largo is taken as given rather than computed
	 * from resultado.length, so the two agree only when the caller passes matching values.
	 */
	public DocumentoCabalResultDTO(String excepcion, Boolean exito, Integer largo, DocumentoCabalDTO[] resultado, Integer version) {
		super();
		this.excepcion = excepcion;
		this.exito = exito;
		this.largo = largo;
		this.resultado = resultado;
		this.version = version;
	}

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

	public DocumentoCabalDTO[] getResultado() {
    	return resultado;
    }

	public void setResultado(DocumentoCabalDTO[] resultado) {
    	this.resultado = resultado;
    }

	public Integer getVersion() {
    	return version;
    }

	public void setVersion(Integer version) {
    	this.version = version;
    }
	
}
