/*
 * Holds the data for cancelling an automatic-debit adhesion. It has the same operator, rubro,
 * company, concept, sigla and identification codes and descriptions as the adhesion DTO, but no
 * payment-type fields. Instances are filled by setters or by the full constructor, which writes
 * tipoTef straight into the inherited field. accept dispatches a TefVisitor to the overload for
 * this type, and audit returns the fields in a map.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefDebitoAutoBajaAdhesionDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

/**
 * Datos de la baja de una adhesión a débito automático.
 */
public class TefDebitoAutomaticoBajaAdhesionDTO 
extends TefDTO 
implements VisitableTefDebitoAutoBajaAdhesionDTO
{


    private Long operatorId;
    private Long codigoRubro;
    private String codigoEmpresa;
    private Long concepto;
    private String sigla;
    private String codigoIdentificacion;

    private String descripcionEmpresa;
    private String descripcionRubro;
    private String descripcionConcepto;

    /**
     * Leaves every field of this class null; only the implicit no-arg TefDTO constructor runs.
     */
    public TefDebitoAutomaticoBajaAdhesionDTO() {
    }

	    
    /**
     * As in the adhesion DTO, operatorId, codigoRubro, concepto and tipoTef are all Long, so a
     * misordered call still compiles. Here tipoTef comes seventh, right before the three
     * description strings.
     */
    public TefDebitoAutomaticoBajaAdhesionDTO(
    		Long operatorId,
    		Long codigoRubro, 
    		String codigoEmpresa,
    		Long concepto,
    		String sigla,
    		String codigoIdentificacion,
    		Long tipoTef,
    		String descripcionEmpresa,
    		String descripcionRubro,
    		String descripcionConcepto)
    {
    	// The no-arg TefDTO constructor has already run implicitly before these assignments. The
    	// tipoTef assignment at the end therefore replaces whatever value it set.
    	this.operatorId = operatorId;
    	this.codigoRubro = codigoRubro;
    	this.codigoEmpresa = codigoEmpresa;
    	this.concepto = concepto;
    	this.sigla = sigla;
    	this.codigoIdentificacion = codigoIdentificacion;
    	this.descripcionEmpresa = descripcionEmpresa;
    	this.descripcionRubro = descripcionRubro;
    	this.descripcionConcepto = descripcionConcepto;
    	// tipoTef se asigna directamente sobre el campo heredado
    	this.tipoTef = tipoTef;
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

	public String getDescripcionConcepto() {
		return descripcionConcepto;
	}

	public void setDescripcionConcepto(String conceptoDescripcion) {
		this.descripcionConcepto = conceptoDescripcion;
	}


	/**
	 * Passes this with its own static type, so the visitor's overload for baja data is selected.
	 */
	public void accept(TefVisitor v) {
		v.visit(this);
	}


	/**
	 * Puts nine entries, one per field of this class, keyed by field name. The operator id key
	 * here is operatorId, while the adhesion DTO writes operadorId. The inherited tipoTef is not
	 * put in this map.
	 */
	public Map audit() {
        final Map logMap = CollectionFactory.createMap();

        logMap.put("operatorId",    	operatorId);
        logMap.put("codigoRubro", 		codigoRubro);
        logMap.put("codigoEmpresa", 	codigoEmpresa);
        logMap.put("concepto", 			concepto);
        logMap.put("sigla", 			sigla);
        logMap.put("codigoIdentificacion", codigoIdentificacion);
        logMap.put("descripcionEmpresa", descripcionEmpresa);
        logMap.put("descripcionRubro", descripcionRubro);
        logMap.put("descripcionConcepto", descripcionConcepto);

        return logMap; 
	}


	public String getSigla() {
		return sigla;
	}


	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

}
