/*
 * Carries one operation's data between layers as a mutable bean: ids, type, state list, signature
 * scheme, dates, flags, access channel and the set of TEF items it groups. TEFs are collected with
 * addTef and a running amount is kept with sumarImporteTotal. The two are independent, so a caller
 * that wants the total to match the TEFs must add each amount itself. The audit method builds its
 * log map from the first TEF in the set and then adds the source account id.
 */
package coop.bancocredicoop.cbank.operaciondto;

import coop.bancocredicoop.cbank.tefsdtos.TefDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.Auditable;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class OperacionDTO implements DataTransferObject, Auditable {
	
	private static final long serialVersionUID = 4366718449708760430L;
	
	private Long id;
	
	private Long tipoOperacion;
	
	private Long esquemaFirmaId;
	
    private Long sourceAccountId;
	
	// lista de estados de operacion
	private Set estadosOperacion;

	/**
	 * Raw set of TEF items. It stays null until setTefs or the first addTef call, so getTefs may
	 * return null.
	 */
	private Set tefsDTO;

	private Long ultimoEstadoId;
	
	private String msg;
	
	private Set operationFrecuencies;
	
    /**
     * Defaults to FALSE so getIsBatch returns a value even when the field was never set, but
     * setIsBatch can still store null; the same holds for postdatada.
     */
    private Boolean batch = Boolean.FALSE;
    
    private Boolean postdatada = Boolean.FALSE;

	private Long sequenceNumber;

	private Date fechaNegocio;

	private String operationTypeIdentification;
	
	private Double importeTotal;
	
	private Long adherenteId;

	private Date paymentDate;

	private Long transferType;

	/**
	 * Access channel. It starts as BANCA_INTERNET and keeps that value unless setMedio replaces
	 * it.
	 */
	private coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes.MEDIOS medio =
		coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes.MEDIOS.BANCA_INTERNET;
	
	private Long operadorId;
	
	public Long getOperadorId() {
		return operadorId;
	}

	public Long getTransferType() {
		return transferType;
	}

	public void setTransferType(Long transferType) {
		this.transferType = transferType;
	}

	public void setOperadorId(Long operadorId) {
		this.operadorId = operadorId;
	}
	
	
	public Date getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(Date paymentDate) {
		this.paymentDate = paymentDate;
	}

	public Long getSourceAccountId() {
		return sourceAccountId;
	}

	public void setSourceAccountId(Long sourceAccountId){
		this.sourceAccountId = sourceAccountId;
	}


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTipoOperacion() {
		return tipoOperacion;
	}

	public void setTipoOperacion(Long tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}

	public Set getEstadosOperacion() {
		return estadosOperacion;
	}

	public void setEstadosOperacion(Set estadosOperacion) {
		this.estadosOperacion = estadosOperacion;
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
	 * The accessor names carry an Is prefix while the field is named batch, so bean introspection
	 * derives the property name isBatch from them.
	 */
	public Boolean getIsBatch() {
		return this.batch;
	}

	public void setIsBatch(Boolean isBatch) {
		this.batch = isBatch;
	}

	public Boolean getIsPostdatada() {
		return this.postdatada;
	}

	public void setIsPostdatada(Boolean isPostdatada) {
		this.postdatada = isPostdatada;
	}

	public Long getSequenceNumber() {
		return this.sequenceNumber;
	}

	public void setSequenceNumber(Long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Date getFechaNegocio() {
		return this.fechaNegocio;
	}

	public void setFechaNegocio(Date fechaNegocio) {
		this.fechaNegocio = fechaNegocio;
	}
	
	public String getOperationTypeIdentification() {
		return this.operationTypeIdentification;
	}

	public void setOperationTypeIdentification(String operationTypeIdentification) {
		this.operationTypeIdentification = operationTypeIdentification;
	}

	/**
	 * Stores the given set reference as is. Later addTef calls add into that same set.
	 */
	public void setTefs(Set tefs) {
		this.tefsDTO = tefs;
	}
	
    public Long getEsquemaFirmaId(){
        return esquemaFirmaId;
    }
    public void setEsquemaFirmaId(Long esquemaFirmaId){
        this.esquemaFirmaId = esquemaFirmaId;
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

	public Set getTefs() {
		return tefsDTO;
	}

	/**
	 * Creates a HashSet on first use, so a fresh DTO can take items without a prior setTefs. An
	 * item equal to one already in the set is not added a second time.
	 */
	public void addTef(TefDTO tefDTO) {
		if(tefsDTO == null) tefsDTO = new HashSet();
		tefsDTO.add(tefDTO);
		
	}

	/**
	 * Treats a null total as 0.0 before adding. Starting from null, adding 150.5 and then 49.5
	 * leaves 200.0. A negative amount lowers the total.
	 */
	public void sumarImporteTotal(double importe) {
		if(importeTotal == null){
			importeTotal = 0.0;
		}
		importeTotal = importeTotal + importe;
		
	}

	public coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes.MEDIOS getMedio() {
		return medio;
	}

	public void setMedio(coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes.MEDIOS medio) {
		this.medio = medio;
	}

	/**
	 * Starts from an empty HashMap. If any TEF exists, the map returned by the first TEF's audit
	 * replaces it, so that TEF must implement Auditable or the cast throws ClassCastException.
	 * With several TEFs, the one used follows the set's iteration order. sourceAccountId is put
	 * last and only when it is not null, so it overrides a same-named key coming from the TEF.
	 */
	public Map audit(){
	    Map logMap = new HashMap();
	    if(tefsDTO!=null && !tefsDTO.isEmpty()){
	       Auditable tef = (Auditable)tefsDTO.iterator().next();
	       logMap = tef.audit();
	    }
	    if(sourceAccountId!=null){
	        logMap.put("sourceAccountId",sourceAccountId);
	    }
       return logMap;
	}
}
