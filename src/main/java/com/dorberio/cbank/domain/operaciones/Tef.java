package com.dorberio.cbank.domain.operaciones;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

/**
 * Persistible entity that keeps its attribute values and the states it has passed through.
 * Attributes start as an empty set; estadosTef stays null until the first addEstadoTef call or
 * setEstadosTef.
 */
public class Tef implements Persistible {
    private Long id;

    private Set estadosTef;

    private TipoTef tipoTef;

    private Set atributos = CollectionFactory.createSet();

    private Date activationDate;

    private Long ultimoEstadoId;

    /**
     * Obtiene el estadosTef.
     * 
     * @return Devuelve el estadosTef.
     */
    public Set getEstadosTef() {
        return estadosTef;
    }

    /**
     * Obtiene el id.
     * 
     * @return Devuelve el id.
     */
    public Long getId() {
        return id;
    }

    /**
     * Obtiene el tipoTef.
     * 
     * @return Devuelve el tipoTef.
     */
    public TipoTef getTipoTef() {
        return tipoTef;
    }

    /**
     * Asigna el estadosTef.
     * 
     * @param estadosTef
     *            El estadosTef a asignar.
     */
    public void setEstadosTef(Set estadosTef) {
        this.estadosTef = estadosTef;
    }

    /**
     * Asigna el id.
     * 
     * @param id
     *            El id a asignar.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Asigna el tipoTef.
     * 
     * @param tef
     *            El tipoTef a asignar.
     */
    public void setTipoTef(TipoTef tef) {
        tipoTef = tef;
    }

    /**
     * Obtiene el atributos.
     * 
     * @return Devuelve el atributos.
     */
    public Set getAtributos() {
        return atributos;
    }

    /**
     * Asigna el atributos.
     * 
     * @param atributos
     *            El atributos a asignar.
     */
    public void setAtributos(Set atributos) {
        this.atributos = atributos;
    }

    /**
     * Agrega atributo.
     * 
     * @param atributo
     *            El atributo a agregar.
     */
    public void addAtributo(TefAtributoValue atributo) {
        atributos.add(atributo);
    }

    /**
     * @return Returns the activationDate.
     */
    public Date getActivationDate() {
        return activationDate;
    }

    /**
     * @param activationDate
     *            The activationDate to set.
     */
    public void setActivationDate(Date activationDate) {
        this.activationDate = activationDate;
    }

    /**
     * Agrega estado al tef
     */
    public void addEstadoTef(EstadoTef estado) {
        // Creates the state set lazily, so the first added state works even when no set was ever
        // assigned.
        if (estadosTef == null)
            estadosTef = CollectionFactory.createSet();
        estadosTef.add(estado);
    }

    /**
	 * @return 
	 * 	[Long]	ultimoEstadoId
	 */
	public Long getUltimoEstadoId() {
		return ultimoEstadoId;
	}

    /**
	 * @param ultimoEstadoId 
	 * 	[Long]	ultimoEstadoId
	 */
	public void setUltimoEstadoId(Long ultimoEstadoId) {
		this.ultimoEstadoId = ultimoEstadoId;
	}    

    /**
     * Asigna un valor de atributo dado el formato del TEF de una operación
     * @param tef [Tef] TEF donde se buscan las propiedades
     * @param fieldName 
     * 		[String] propiedad del bean de la operación 
     * 		que se setea con el valor
     * @param fieldValue [String] Valor a setear al TEF
     * 
     */
    public void setTefField(
        Tef tef, 
        String fieldName, 
        String fieldValue)
    {
        // Acts on the tef argument, not on this instance. Only the first attribute whose
        // definition matches fieldName is written, and nothing happens when none matches.
        Iterator attributesIter = tef.getAtributos().iterator(); 
        while(attributesIter.hasNext())
        {    
            TefAtributoValue attribute = (TefAtributoValue) attributesIter.next();
            TefAtributoDef def = attribute.getTipoAtributo();
            // Values without a definition are skipped. The match ignores case, so "Importe" and
            // "importe" name the same field; a definition with a null beanField throws here.
            if (def != null && 
            	def.getBeanField().equalsIgnoreCase(fieldName))
            {
            	attribute.setValue(fieldValue);
            	// Returns right after the first match, so a second matching attribute keeps its
            	// old value.
            	return;
			}
        }        
    }
    
    

    /**
     * Obtiene un valor de atributo dado el formato del TEF de una operación
     * @param fieldName [String] propiedad del bean de la operación que se guarda con el valor
     * 
     */
    public String getTefField(String fieldName)
    {
        //Se recuperan los campos del Tef 
		String fieldValue = null; 
		// Returns null both when no attribute matches and when the matching attribute holds null,
		// so callers can't tell the two apart.
		Iterator iterAtribs = getAtributos().iterator();
		while (iterAtribs.hasNext()){
			
			TefAtributoValue value = (TefAtributoValue)iterAtribs.next();
			TefAtributoDef def = value.getTipoAtributo();
			// Uses the same case-insensitive match as setTefField, so a value written under one
			// spelling can be read back under another.
			if (def != null &&
				def.getBeanField().equalsIgnoreCase(fieldName)){
				fieldValue = value.getValue();
				break;
			}
		}
        return fieldValue;
    }    

}
