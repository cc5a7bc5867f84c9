package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;

import java.io.Serializable;

/**
 * Clase modelo para almacenar las KeyValue de los medios de acceso.
 *
 */
public class MediosKeyValue implements Serializable {
	/**
	 * Pairs an access channel with its description. Both fields start as null, and the no-argument
	 * constructor leaves them that way.
	 */
	private static final long serialVersionUID = 1L;
private MediosDeAccesoConstantes.MEDIOS code = null;
  private String description = null;

  public MediosKeyValue(){
  }
  
  public MediosKeyValue(MediosDeAccesoConstantes.MEDIOS canal, String descripcion){
	  this.code = canal;
	  this.description = descripcion;
  }
  /**
   * @return Returns the code.
   */
  public MediosDeAccesoConstantes.MEDIOS getCode() {
    return code;
  }
  /**
   * @param code The code to set.
   */
  public void setCode(MediosDeAccesoConstantes.MEDIOS code) {
    this.code = code;
  }
  /**
   * @return Returns the description.
   */
  public String getDescription() {
    return description;
  }
  /**
   * @param description The description to set.
   */
  public void setDescription(String description) {
    this.description = description;
  }
}
