/*
 * Carries one commission definition between layers as a serializable bean: the package and
 * component it applies to, a segment, and the amounts that make up the charge (monto, fixed cost,
 * rate percentage, maximum and minimum). Every field is an object wrapper, so each one is null
 * until its setter runs, and the class does no checks or arithmetic of its own. The validity range
 * is held as two strings while the modification time is a Date, so callers parse or format the
 * range themselves. Both setIdComsion and setIdComision write idComision, so a binder can use
 * either spelling.
 */
package coop.bancocredicoop.dto.comision;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class ComisionDTO implements DataTransferObject {

	private Long idPaq;
	private String componentCode;	
	private String componentDescription;
	private Long idComision;
	private String packageName;
	private Long segmento;
	private Double monto;
	private Double costoFijo;
	private Double porcentajeAlicuota;
	private Double comisionMaxima;
	private Double comisionMinima;
	private String moneda;
	/**
	 * The range bounds are plain strings with no format enforced here, so whatever text the caller
	 * stores comes back unchanged.
	 */
	private String fromDate;
	private String toDate;
	/**
	 * Date is mutable, and the getter and setter pass the same instance through, so a caller that
	 * changes it changes this DTO too.
	 */
	private Date fechaModificacion;

	
	private static final long serialVersionUID = 3690249324292126975L;

	public Long getIdPaq() {
		return idPaq;
	}

	public void setIdPaq(Long idPaq) {
		this.idPaq = idPaq;
	}

	public String getComponentCode() {
		return componentCode;
	}

	public void setComponentCode(String componentCode) {
		this.componentCode = componentCode;
	}

	public Long getSegmento() {
		return segmento;
	}

	public void setSegmento(Long segmento) {
		this.segmento = segmento;
	}

	public Double getMonto() {
		return monto;
	}

	public void setMonto(Double monto) {
		this.monto = monto;
	}

	public Long getIdComision() {
		return idComision;
	}

	/**
	 * Writes the same field as setIdComision below, so a change to idComision has to be made in
	 * both setters.
	 */
	public void setIdComsion(Long idComision) {
		this.idComision = idComision;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getMoneda() {
		return moneda;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public Double getCostoFijo() {
		return costoFijo;
	}

	public void setCostoFijo(Double costoFijo) {
		this.costoFijo = costoFijo;
	}

	public Double getPorcentajeAlicuota() {
		return porcentajeAlicuota;
	}

	public void setPorcentajeAlicuota(Double porcentajeAlicuota) {
		this.porcentajeAlicuota = porcentajeAlicuota;
	}

	public Double getComisionMaxima() {
		return comisionMaxima;
	}

	public void setComisionMaxima(Double comisionMaxima) {
		this.comisionMaxima = comisionMaxima;
	}

	public Double getComisionMinima() {
		return comisionMinima;
	}

	public void setComisionMinima(Double comisionMinima) {
		this.comisionMinima = comisionMinima;
	}

	public Date getFechaModificacion() {
		return fechaModificacion;
	}

	public void setFechaModificacion(Date fechaModificacion) {
		this.fechaModificacion = fechaModificacion;
	}

	public void setIdComision(Long idComision) {
		this.idComision = idComision;
	}

	public String getComponentDescription() {
		return componentDescription;
	}

	public void setComponentDescription(String componentDescription) {
		this.componentDescription = componentDescription;
	}
	
	
}
