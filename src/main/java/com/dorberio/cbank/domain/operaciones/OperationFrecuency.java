/*
 * Links an Operacion to a Frecuency. It adds an enabled flag, a validity window from sinceDate to
 * expirationDate, an automatic-execution flag, the id of the last run, and the set of
 * FrequencyExecution runs produced so far. The runs are held as a raw Set, created on first
 * addFrequencyExecution, and each run refers back only by operation ids. toHashMap turns the
 * configuration into text for callers and needs every field it reads to be non-null.
 */
package com.dorberio.cbank.domain.operaciones;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Frequency configured for an operation
 */
public class OperationFrecuency implements Persistible {

	private Long id;

	private Boolean enabled;

	private Date sinceDate;

	private Date expirationDate;
	
	private Boolean automaticExecution;
	
	/**
	 * Holds the id of the most recent FrequencyExecution, kept separately from the set. Nothing
	 * here updates it when a run is added.
	 */
	private Long idLastFrequencyExecution;
	
	/**
	 * Holds the owning operation. Operacion.addOperationFrecuency does not set this field, so the
	 * caller must set it.
	 */
	private Operacion operacion;

	private Frecuency frecuency;
	
	private Set frequencyExecutions;
	
	public Boolean getEnabled() {
		return enabled;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public Long getId() {
		return id;
	}

	public Operacion getOperacion() {
		return operacion;
	}

	public Date getSinceDate() {
		return sinceDate;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setOperacion(Operacion operacion) {
		this.operacion = operacion;
	}

	public void setSinceDate(Date sinceDate) {
		this.sinceDate = sinceDate;
	}

	public Frecuency getFrecuency() {
		return frecuency;
	}

	public void setFrecuency(Frecuency frecuency) {
		this.frecuency = frecuency;
	}

	public Boolean getAutomaticExecution() {
		return automaticExecution;
	}

	public void setAutomaticExecution(Boolean automaticExecution) {
		this.automaticExecution = automaticExecution;
	}

	public Long getIdLastFrequencyExecution() {
		return idLastFrequencyExecution;
	}

	public void setIdLastFrequencyExecution(Long idLastFrequencyExecution) {
		this.idLastFrequencyExecution = idLastFrequencyExecution;
	}

	/**
	 * @return the frequencyExecutions
	 */
	public Set getFrequencyExecutions() {
		return frequencyExecutions;
	}

	/**
	 * @param frequencyExecutions the frequencyExecutions to set
	 */
	public void setFrequencyExecutions(Set frequencyExecutions) {
		this.frequencyExecutions = frequencyExecutions;
	}
	
	/**
	 * Creates the set on first use, then adds the run. Under the Set contract, a run equal to one
	 * already present is not added twice.
	 */
	public void addFrequencyExecution(FrequencyExecution frequencyExecution) {
		if(this.frequencyExecutions==null)
			this.frequencyExecutions=CollectionFactory.createSet();
		this.frequencyExecutions.add(frequencyExecution);
	}

	/*
	 * Devuelve los datos de la frecuencia de la operación como un mapa de textos.
	 */
    public Map toHashMap(){
      Map h = CollectionFactory.createMap();
      // id, frecuency and its id, sinceDate, expirationDate, enabled and automaticExecution must
      // all be non-null, or a NullPointerException is thrown.
      h.put( "operFrecuencyId", this.getId().toString() );
      h.put( "operFrecuencyFrecuencyId", this.getFrecuency().getId().toString() );
      // The dates use Date.toString, not the dd/MM/yyyy pattern used in Operacion.toHashMap, so
      // the two maps format dates differently.
      h.put( "operFrecuencySinceDate", this.getSinceDate().toString() );
      h.put( "operFrecuencyExpirationDate", this.getExpirationDate().toString() );
      h.put( "operFrecuencyEnabled", this.getEnabled().toString() );
      h.put( "operFrecuencyAutomaticExecution", this.getAutomaticExecution()? "true" : "false");
      
      return h;
 }

}
