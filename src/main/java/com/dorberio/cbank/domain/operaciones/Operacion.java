/*
 * Models an operation as an aggregate: its type, signature-scheme id, state history, Tef items,
 * configured frequencies, batch and post-dated flags, business and payment dates, total amount,
 * adherent id, batch execution, access medium and source account. The three collections are raw
 * Sets that stay null until a setter or the matching add method creates one through
 * CollectionFactory. ultimoEstadoId names which EstadoOperacion in the history is current, and
 * toHashMap uses it to pick the state description. toHashMap flattens a small set of fields into a
 * text map and needs several fields to be non-null.
 */
package com.dorberio.cbank.domain.operaciones;

import com.dorberio.cbank.controller.operaciones.service.strategy.ControllerStrategy;
import com.dorberio.cbank.controller.operaciones.service.strategy.DefaultControllerStrategy;
import com.dorberio.cbank.domain.medios.MediosDeAcceso;
import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Operacion implements Persistible {

	// Atributos
	private Long id;
	private TipoOperacion tipoOperacion;
	
    private Long EsquemaFirmaId;

	/**
	 * Holds EstadoOperacion entries. The current one is the entry whose id equals ultimoEstadoId,
	 * and the set itself has no order.
	 */
	private Set estadosOperacion;
	private Set tefs;// Atributo que mantendra un arreglo de transferencias
						// bancarias

	private Long ultimoEstadoId; // id del ultimo estado de la operación
	private String msg; // mensaje de la operación

    
    /**
     * Holds OperationFrecuency entries. addOperationFrecuency does not set their operacion
     * back-reference, so callers must set it.
     */
    private Set operationFrecuencies;
	
    /**
     * Defaults to false. If null is passed to setBatch, the unboxing in toHashMap throws
     * NullPointerException, and the same is true of postdatada.
     */
    private Boolean batch = new Boolean (false);
	private Boolean postdatada = new Boolean (false);

    private Long sequenceNumber;
    
    /**
     * This is java.sql.Date, from the import, as is paymentDate, so callers must pass that type
     * and not java.util.Date.
     */
    private Date fechaNegocio;
    private Date paymentDate;
    
    private Long transferType;
    
    /**
     * This is a primitive, so it is never null and starts as false.
     */
    private boolean activacion = false;
    
    private String operationTypeIdentification;

    private Double importeTotal;
    private Long adherenteId;

    // Attribute used for batch processing
    private BatchOperationExecution batchOperationExecution;
    
    private Long tipoOperacionBusinessId;
    
    private Boolean refactorOn;
    
    private MediosDeAcceso medio;
    
    private Boolean procesadaPorPescadora = Boolean.FALSE;
    
    private Account sourceAccount;
    
	public Date getPaymentDate() {
		return paymentDate;
	}


	public void setPaymentDate(Date paymentDate) {
		this.paymentDate = paymentDate;
	}


	public Account getSourceAccount() {
		return sourceAccount;
	}


	public void setSourceAccount(Account sourceAccount) {
		this.sourceAccount = sourceAccount;
	}


	public Long getEsquemaFirmaId() {
        return EsquemaFirmaId;
    }
    
    public Long getId() {
		return id;
	}


    public TipoOperacion getTipoOperacion() {
		return tipoOperacion;
	}


	public void setEsquemaFirmaId(Long esquemaFirmaId) {
        EsquemaFirmaId = esquemaFirmaId;
    }


    public void setId(Long id) {
		this.id = id;
	}


	public void setTipoOperacion(TipoOperacion tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}

	public Set getEstadosOperacion() {
        return estadosOperacion;
    }


    public void setEstadosOperacion(Set estadosOperacion) {
        this.estadosOperacion = estadosOperacion;
    }
	
    public Set getTefs() {
		return tefs;
	}


	public void setTefs(Set value) {
		this.tefs = value;
	}

	
	
	public Long getUltimoEstadoId() {
        return ultimoEstadoId;
    }
	

	public void setUltimoEstadoId(Long ultimoEstadoId) {
        this.ultimoEstadoId = ultimoEstadoId;
    }


    public String getMsg() {
		return msg;
	}


	public void setMsg(String msg) {
		this.msg = msg;
	}


	public Set getOperationFrecuencies() {
		return operationFrecuencies;
	}


	public void setOperationFrecuencies(Set operationFrecuencies) {
		this.operationFrecuencies = operationFrecuencies;
	}
	
	/**
	 * Returns false when CollectionUtils reports the set as empty, and true otherwise. A new
	 * Boolean object comes back on each call, so compare it with equals or booleanValue, not with
	 * ==.
	 */
	public Boolean hasOperationFrecuencies() {
		if (CollectionUtils.isEmpty(this.operationFrecuencies)) {
			return new Boolean( false );
		}
		else {
			return new Boolean( true );
		}
	}


	/**
	 * Creates the set on first use. After that, the Set contract means a Tef equal to one already
	 * present is not added again. addEstadoOperacion and addOperationFrecuency follow the same
	 * pattern.
	 */
	public void addTef(Tef tef){
		if(tefs==null)
			tefs = CollectionFactory.createSet();
		tefs.add(tef);
	}

	public void addEstadoOperacion(EstadoOperacion e){
		if(estadosOperacion==null)
			estadosOperacion =  CollectionFactory.createSet();
        estadosOperacion.add( e );
	}

	public void addOperationFrecuency(OperationFrecuency operationFrecuency) {
		if(this.operationFrecuencies==null)
			this.operationFrecuencies =  CollectionFactory.createSet();
		this.operationFrecuencies.add(operationFrecuency);
	}
	
	
	public Boolean getBatch() {
		return batch;
	}
	

	public String getOperationTypeIdentification() {
		return operationTypeIdentification;
	}

	public void setOperationTypeIdentification(String operationTypeIdentification) {
		this.operationTypeIdentification = operationTypeIdentification;
	}


	public void setBatch(Boolean batch) {
		this.batch = batch;
	}

	public Boolean getPostdatada() {
		return postdatada;
	}


	public void setPostdatada(Boolean postdatada) {
		this.postdatada = postdatada;
	}


	public Long getSequenceNumber() {
      return sequenceNumber;
    }

    public void setSequenceNumber(Long sequenceNumber) {
      this.sequenceNumber = sequenceNumber;
    }


	public Date getFechaNegocio() {
      return fechaNegocio;
    }

    public void setFechaNegocio(Date fechaNegocio) {
      this.fechaNegocio = fechaNegocio;
    }
    

    public Double getImporteTotal() {
      return importeTotal;
    }

    public void setImporteTotal(Double importeTotal) {
      this.importeTotal = importeTotal;
    }
    
    public Long getAdherenteId() {
      return adherenteId;
    }
    
    public void setAdherenteId(Long adherenteId) {
      this.adherenteId = adherenteId;
    }

    public BatchOperationExecution getBatchOperationExecution() {
      return batchOperationExecution;
    }

    public MediosDeAcceso getMedio() {
		return medio;
	}


	public void setMedio(MediosDeAcceso medio) {
		this.medio = medio;
	}


	/**
	 * Keeps both sides of the link in step by pointing the execution back at this operation.
	 * Passing null clears only this side, and a previously attached execution still references
	 * this operation.
	 */
	public void setBatchOperationExecution(
        BatchOperationExecution batchOperationExecution) {
      this.batchOperationExecution = batchOperationExecution;
      
      if (batchOperationExecution != null) {
        batchOperationExecution.setOperation(this);
      }
    }

	public Long getTransferType() {
		return transferType;
	}


	public void setTransferType(Long transferType) {
		this.transferType = transferType;
	}


  public Long getTipoOperacionBusinessId() {
    return tipoOperacionBusinessId;
  }


  public void setTipoOperacionBusinessId(Long tipoOperacionBusinessId) {
    this.tipoOperacionBusinessId = tipoOperacionBusinessId;
  }


 /**
  * Requires id, esquemaFirmaId, estadosOperacion, batch, postdatada and fechaNegocio to be
  * non-null, or a NullPointerException is thrown. fechaNegocio is formatted as dd/MM/yyyy with a
  * two-digit day and month. adherenteId is stored as a Long, not as a string.
  */
 public Map toHashMap(){
      Map h = CollectionFactory.createMap();
      h.put("id", this.getId().toString());
      h.put("esquemaFirmaId", this.getEsquemaFirmaId().toString());
      
      Iterator i = this.estadosOperacion.iterator();
      while(i.hasNext()){
          EstadoOperacion es = (EstadoOperacion)i.next();
          // Each history entry must have a non-null id, because equals is called on it. The
          // "ultimoEstadoId" key receives the state's description, not an id. If no entry matches,
          // the key is left out.
          if(es.getId().equals(this.getUltimoEstadoId())){
              h.put("ultimoEstadoId", es.getTipoEstado().getDescripcion());                
          }
      }
      h.put("msg",  this.getMsg());
      h.put("batch", this.getBatch()? "true" : "false");
      h.put("postdatada", this.getPostdatada()? "true" : "false");
      h.put("fechaNegocio", (new SimpleDateFormat("dd/MM/yyyy")).format(this.getFechaNegocio()));
      h.put("adherenteId", this.getAdherenteId());
      return h;
 }

 
 	public Boolean getRefactorOn() {
      return refactorOn;
    }
    
	
    public void setRefactorOn(Boolean refactorOn) {
      this.refactorOn = refactorOn;
    }


	public Boolean getProcesadaPorPescadora() {
		return procesadaPorPescadora;
	}


	public void setProcesadaPorPescadora(Boolean procesadaPorPescadora) {
		this.procesadaPorPescadora = procesadaPorPescadora;
	}
	

	/**
	 * Returns a new DefaultControllerStrategy on each call, and nothing is cached or kept on the
	 * operation.
	 */
	public ControllerStrategy getControllerStrategy() {
		return new DefaultControllerStrategy();			
	}


	public boolean isActivacion() {
		return activacion;
	}


	public void setActivacion(boolean activacion) {
		this.activacion = activacion;
	}
	
	

}
