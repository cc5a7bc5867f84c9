/*
 * Abstract base holding the fields common to both due-item subclasses: id, amount, due date,
 * concept and entity codes, and flags about how the item is entered. Amount and due date are kept
 * twice: once as BigDecimal and Calendar, and once as Strings in the OrginalLink fields. Nothing
 * here converts between the two forms, so whoever fills the object decides whether they agree.
 * Subclasses add their own fields and inherit these accessors unchanged.
 */
package coop.bancocredicoop.dto.serviciosadheridos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.math.BigDecimal;
import java.util.Calendar;

import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class DetalleVencimientoDTO implements DataTransferObject {
	
	/**
	 * Comparte las propiedades con las subclases.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Integer rather than int, so an unset id is null, and unboxing it to int throws
	 * NullPointerException.
	 */
	private Integer id;
	private BigDecimal importe;
	private String importeOrginalLink;
	private String usuario;
	private String descripcionConcepto;
	private String codigoConcepto;
	private String tipoPago;
	private String codigoEnte;
	private Calendar fechaVencimiento;
	private String fechaVencimientoOrginalLink;
	private String cuotaAnio;
	/**
	 * Plain field with no link to the runtime class. A DetalleVencimientoConBaseDTO starts with
	 * conBase false unless a caller sets it.
	 */
	private boolean conBase;
	private boolean multiplesConceptos;
	private boolean ingresoImporte;
	private boolean ingresoReferencia;
	private boolean importeEditable;
	
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	
	public String getCodigoConcepto() {
		return codigoConcepto;
	}
	public void setCodigoConcepto(String codigoConcepto) {
		this.codigoConcepto = codigoConcepto;
	}
	public String getCodigoEnte() {
		return codigoEnte;
	}
	public void setCodigoEnte(String codigoEnte) {
		this.codigoEnte = codigoEnte;
	}
	public boolean isConBase() {
		return conBase;
	}
	public void setConBase(boolean conBase) {
		this.conBase = conBase;
	}
	public String getCuotaAnio() {
		return cuotaAnio;
	}
	public void setCuotaAnio(String cuotaAnio) {
		this.cuotaAnio = cuotaAnio;
	}
	public String getDescripcionConcepto() {
		return descripcionConcepto;
	}
	public void setDescripcionConcepto(String descripcionConcepto) {
		this.descripcionConcepto = descripcionConcepto;
	}
	
	public boolean isIngresoImporte() {
		return ingresoImporte;
	}
	public void setIngresoImporte(boolean ingresoImporte) {
		this.ingresoImporte = ingresoImporte;
	}
	public boolean isIngresoReferencia() {
		return ingresoReferencia;
	}
	public void setIngresoReferencia(boolean ingresoReferencia) {
		this.ingresoReferencia = ingresoReferencia;
	}
	public boolean isMultiplesConceptos() {
		return multiplesConceptos;
	}
	public void setMultiplesConceptos(boolean multiplesConceptos) {
		this.multiplesConceptos = multiplesConceptos;
	}
	
	public String getTipoPago() {
		return tipoPago;
	}
	public void setTipoPago(String tipoPago) {
		this.tipoPago = tipoPago;
	}
	
	public String getUsuario() {
		return usuario;
	}
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * Reflects over the runtime class and its superclasses, so a subclass instance prints its own
	 * fields plus all of these. Static fields such as serialVersionUID are left out.
	 */
	public String toString(){
		return ToStringBuilder.reflectionToString(this);
	}
	public boolean isImporteEditable() {
		return importeEditable;
	}
	public void setImporteEditable(boolean importeEditable) {
		this.importeEditable = importeEditable;
	}
	/**
	 * Returns the stored Calendar itself, so mutating it, for example with add, also changes this
	 * DTO's due date.
	 */
	public Calendar getFechaVencimiento() {
		return fechaVencimiento;
	}
	public void setFechaVencimiento(Calendar fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}
	public BigDecimal getImporte() {
		return importe;
	}
	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}
	public String getFechaVencimientoOrginalLink() {
		return fechaVencimientoOrginalLink;
	}
	public void setFechaVencimientoOrginalLink(String fechaVencimientoOrginalLink) {
		this.fechaVencimientoOrginalLink = fechaVencimientoOrginalLink;
	}
	public String getImporteOrginalLink() {
		return importeOrginalLink;
	}
	public void setImporteOrginalLink(String importeOrginalLink) {
		this.importeOrginalLink = importeOrginalLink;
	}

}
