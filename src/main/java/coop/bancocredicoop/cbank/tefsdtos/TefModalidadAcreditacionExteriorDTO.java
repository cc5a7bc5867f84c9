/*
 * Holds the settings of an exterior accreditation mode for a source account. These are a crecer
 * account id and a gastos account id, an integer mode with its description, the last-modified
 * date, id and code pairs for the export and special-operations concepts, and a gastos account.
 * Fields are set one by one. accept dispatches a TefVisitor to the overload for this type, and
 * audit gathers most of the fields into a map.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefModalidadAcreditacionExteriorDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Date;
import java.util.Map;

public class TefModalidadAcreditacionExteriorDTO 
extends TefDTO 
implements VisitableTefModalidadAcreditacionExteriorDTO 
{
	/**
	 * Fixed serial version; changing it breaks deserialization of instances written under the old
	 * value.
	 */
	private static final long serialVersionUID = 1L;
    private String sourceAccountNumber;
    private String idCtaCrecer;
    /**
     * Integer, so an unset mode is null rather than zero. Nothing here limits its range, and
     * descripcionAcredFdos holds its text separately with no link enforced.
     */
    private Integer acreditacionFondosExterior;
    private String descripcionAcredFdos;
    /**
     * Stored by reference without a copy, so later changes to the caller's Date show through the
     * getter and audit.
     */
    private Date fechaUltimaModificacion;
    private String idConceptoExportacion;
    private String idConceptoOpEspeciales;
    private String idCtaCrecerGastos;
    private String codigoConceptoOpEspeciales;
    private String codigoConceptoExportacion;
    private String cuentaGastos;
    
    public String getSourceAccountNumber() {
		return sourceAccountNumber;
	}

	public void setSourceAccountNumber(String sourceAccountNumber) {
		this.sourceAccountNumber = sourceAccountNumber;
	}

	public String getIdCtaCrecer() {
		return idCtaCrecer;
	}

	public void setIdCtaCrecer(String idCtaCrecer) {
		this.idCtaCrecer = idCtaCrecer;
	}

	public Integer getAcreditacionFondosExterior() {
		return acreditacionFondosExterior;
	}

	public void setAcreditacionFondosExterior(Integer acreditacionFondosExterior) {
		this.acreditacionFondosExterior = acreditacionFondosExterior;
	}

	public String getDescripcionAcredFdos() {
		return descripcionAcredFdos;
	}

	public void setDescripcionAcredFdos(String descripcionAcredFdos) {
		this.descripcionAcredFdos = descripcionAcredFdos;
	}
	
	public Date getFechaUltimaModificacion() {
		return fechaUltimaModificacion;
	}

	public void setFechaUltimaModificacion(Date fechaUltimaModificacion) {
		this.fechaUltimaModificacion = fechaUltimaModificacion;
	}
	
	public String getCuentaGastos() {
		return cuentaGastos;
	}

	public void setCuentaGastos(String cuentaGastos) {
		this.cuentaGastos = cuentaGastos;
	}

	/**
	 * Nine of the eleven fields go in, keyed by field name. idCtaCrecer and descripcionAcredFdos
	 * are not put in the map, so they never appear in its output. A field added to the class must
	 * also be added here to be audited.
	 */
	public Map audit() {
        final Map logMap = CollectionFactory.createMap();

        logMap.put("sourceAccountNumber",   sourceAccountNumber);
        logMap.put("acreditacionFondosExterior", acreditacionFondosExterior);
        logMap.put("fechaUltimaModificacion",  fechaUltimaModificacion);
        logMap.put("idConceptoOpEspeciales",  idConceptoOpEspeciales);
        logMap.put("idConceptoExportacion",  idConceptoExportacion);
        logMap.put("idCtaCrecerGastos",  idCtaCrecerGastos);
        logMap.put("codigoConceptoOpEspeciales",  codigoConceptoOpEspeciales);
        logMap.put("codigoConceptoExportacion",  codigoConceptoExportacion);
        logMap.put("cuentaGastos",  cuentaGastos);
        
        return logMap;
	}

	/**
	 * Passes this with its own static type, so the visitor's overload for this DTO is chosen.
	 */
	public void accept(TefVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * The concept fields come in pairs: an id and a code for export, and an id and a code for
	 * special operations. All four are set and read independently, and nothing here keeps a pair
	 * consistent.
	 */
	public String getIdConceptoExportacion() {
		return idConceptoExportacion;
	}

	public void setIdConceptoExportacion(String idConceptoExportacion) {
		this.idConceptoExportacion = idConceptoExportacion;
	}

	public String getIdConceptoOpEspeciales() {
		return idConceptoOpEspeciales;
	}

	public void setIdConceptoOpEspeciales(String idConceptoOpEspeciales) {
		this.idConceptoOpEspeciales = idConceptoOpEspeciales;
	}

	/**
	 * idCtaCrecerGastos and cuentaGastos are separate strings, and nothing in this class ties one
	 * to the other.
	 */
	public String getIdCtaCrecerGastos() {
		return idCtaCrecerGastos;
	}

	public void setIdCtaCrecerGastos(String idCtaCrecerGastos) {
		this.idCtaCrecerGastos = idCtaCrecerGastos;
	}

	public String getCodigoConceptoOpEspeciales() {
		return codigoConceptoOpEspeciales;
	}

	public void setCodigoConceptoOpEspeciales(String codigoConceptoOpEspeciales) {
		this.codigoConceptoOpEspeciales = codigoConceptoOpEspeciales;
	}

	public String getCodigoConceptoExportacion() {
		return codigoConceptoExportacion;
	}

	public void setCodigoConceptoExportacion(String codigoConceptoExportacion) {
		this.codigoConceptoExportacion = codigoConceptoExportacion;
	}

}
