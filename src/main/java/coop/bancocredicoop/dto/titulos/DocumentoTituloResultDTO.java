package coop.bancocredicoop.dto.titulos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DocumentoTituloResultDTO implements DataTransferObject {
	
	private static final long serialVersionUID = 1L;
	
	private String excepcion;
	private Boolean exito;
	private Integer largo;
	/**
	 * The getter and setter hand out the same array, so an element changed by any holder of it is
	 * seen by all.
	 */
	private DocumentoTituloDTO[] resultado;
	private Integer version;
		
	/**
	 * Constructor
	 */
	public DocumentoTituloResultDTO(String excepcion, Boolean exito, Integer largo,DocumentoTituloDTO[] resultado, Integer version) {
		super();
		this.excepcion=excepcion;
		this.exito=exito;
		this.largo=largo;
		this.resultado=resultado;
		this.version=version;
	}

	/**
	 * This no-argument constructor leaves every field null, which is what bean-style tools need to
	 * build the object before calling the setters.
	 */
	public DocumentoTituloResultDTO(){}

	
	/**
	 * @return Returns the excepcion.
	 */
	public String getExcepcion() {
		return this.excepcion;
	}
	/**
	 * @param excepcion The excepcion to set.
	 */
	public void setExcepcion(String excepcion) {
		this.excepcion = excepcion;
	}
	/**
	 * @return Returns the exito.
	 */
	public Boolean getExito() {
		return this.exito;
	}
	/**
	 * @param exito The exito to set.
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
	 * @return Returns the resultado.
	 */
	public DocumentoTituloDTO[] getResultado() {
		return this.resultado;
	}
	/**
	 * @param resultado The resultado to set.
	 */
	public void setResultado(DocumentoTituloDTO[] resultado) {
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
		
	
}
