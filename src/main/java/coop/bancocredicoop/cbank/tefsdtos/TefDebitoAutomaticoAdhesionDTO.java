/*
 * Holds the data of an automatic-debit adhesion: operator, rubro and company codes, concept,
 * payment type, sigla and identification code, plus a description for the company, rubro, payment
 * type and concept. It is built either empty and filled through setters, or in one call through
 * the full constructor, which also hands tipoTef to the TefDTO constructor. accept routes a
 * TefVisitor to the overload for this type, and audit copies every field into a map keyed by name.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefAdhesionDebitoAutoDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

/**
 * Datos de una adhesión a débito automático.
 */
public class TefDebitoAutomaticoAdhesionDTO 
extends TefDTO 
implements VisitableTefAdhesionDebitoAutoDTO
{

    private Long operatorId;
    private Long codigoRubro;
    private String codigoEmpresa;
    private Long concepto;
    private String tipoPago;
    private String sigla;
    private String codigoIdentificacion;

    private String descripcionEmpresa;
    private String descripcionRubro;
    private String descripcionTipoPago;
    private String descripcionConcepto;

    /**
     * Empty instance for setter-based filling; tipoTef keeps whatever the no-arg TefDTO
     * constructor gives it.
     */
    public TefDebitoAutomaticoAdhesionDTO() {
    	super();
    }

    /**
     * Argument order matters because several parameters share a type. operatorId, codigoRubro,
     * concepto and tipoTef are all Long, and tipoTef sits eighth, between codigoIdentificacion and
     * the four description strings. Swapped arguments of the same type still compile.
     */
    public TefDebitoAutomaticoAdhesionDTO(
    		Long operatorId,
    		Long codigoRubro, 
    		String codigoEmpresa,
    		Long concepto,
    		String tipoPago,
    		String sigla,
    		String codigoIdentificacion,
    		Long tipoTef,
    		String descripcionEmpresa,
    		String descripcionRubro,
    		String descripcionTipoPago,
    		String descripcionConcepto)
    {
    	// tipoTef is not a field of this class; it is passed up to the TefDTO constructor before
    	// the local fields are set.
    	super(tipoTef);
    	this.operatorId = operatorId;
    	this.codigoRubro = codigoRubro;
    	this.codigoEmpresa = codigoEmpresa;
    	this.concepto = concepto;
    	this.tipoPago = tipoPago;
    	this.sigla = sigla;
    	this.codigoIdentificacion = codigoIdentificacion;
    	this.descripcionEmpresa = descripcionEmpresa;
    	this.descripcionRubro = descripcionRubro;
    	this.descripcionTipoPago = descripcionTipoPago;
    	this.descripcionConcepto = descripcionConcepto;
    }

    public String getCodigoEmpresa() {
        return codigoEmpresa;
    }

    public void setCodigoEmpresa(String codigoEmpresa) {
        this.codigoEmpresa = codigoEmpresa;
    }

    public String getCodigoIdentificacion() {
        return codigoIdentificacion;
    }

    public void setCodigoIdentificacion(String codigoIdentificacion) {
        this.codigoIdentificacion = codigoIdentificacion;
    }

    public Long getCodigoRubro() {
        return codigoRubro;
    }

    public void setCodigoRubro(Long codigoRubro) {
        this.codigoRubro = codigoRubro;
    }

    public Long getConcepto() {
        return concepto;
    }

    public void setConcepto(Long concepto) {
        this.concepto = concepto;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public String getTipoPago() {
        return tipoPago;
    }

    public void setTipoPago(String tipoPago) {
        this.tipoPago = tipoPago;
    }

	public String getDescripcionEmpresa() {
		return descripcionEmpresa;
	}

	public void setDescripcionEmpresa(String empresaDescripcion) {
		this.descripcionEmpresa = empresaDescripcion;
	}

	public String getDescripcionRubro() {
		return descripcionRubro;
	}

	public void setDescripcionRubro(String rubroDescripcion) {
		this.descripcionRubro = rubroDescripcion;
	}

	public String getDescripcionTipoPago() {
		return descripcionTipoPago;
	}

	public void setDescripcionTipoPago(String tipoPagoDescripcion) {
		this.descripcionTipoPago = tipoPagoDescripcion;
	}

	public String getDescripcionConcepto() {
		return descripcionConcepto;
	}

	public void setDescripcionConcepto(String conceptoDescripcion) {
		this.descripcionConcepto = conceptoDescripcion;
	}


	/**
	 * Hands this object to the visitor so overload resolution picks the visit method for adhesion
	 * data. The class adds no visiting logic of its own.
	 */
	public void accept(TefVisitor v) {
		v.visit(this);
	}


	/**
	 * Builds a fresh map on every call, holding all eleven fields. The operator id goes under the
	 * key operadorId, whereas the baja DTO's audit uses operatorId. Any reader matching keys
	 * across both types must use each spelling. Null fields are put as they are.
	 */
	public Map audit() {
        final Map logMap = CollectionFactory.createMap();

        logMap.put("operadorId",    	operatorId);
        logMap.put("codigoRubro", 		codigoRubro);
        logMap.put("codigoEmpresa", 	codigoEmpresa);
        logMap.put("concepto", 			concepto);
        logMap.put("tipoPago",    		tipoPago);
        logMap.put("sigla",    			sigla);
        logMap.put("codigoIdentificacion", codigoIdentificacion);
        logMap.put("descripcionEmpresa", descripcionEmpresa);
        logMap.put("descripcionRubro", descripcionRubro);
        logMap.put("descripcionTipoPago", descripcionTipoPago);
        logMap.put("descripcionConcepto", descripcionConcepto);

        return logMap; 
	}

	
	/**
	 * sigla is set by the full constructor and reported by audit like the other codes, even though
	 * its accessors sit after audit.
	 */
	public String getSigla() {
		return sigla;
	}

	
	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

}
