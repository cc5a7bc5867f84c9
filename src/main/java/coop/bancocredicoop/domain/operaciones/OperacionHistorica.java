/*
 * Record of one past operation: its adherent ids, sequence, operation and state types with their
 * descriptions, account, dates, total and a set of TefHistorica entries. The tefs set starts null.
 * It is created on the first addTef call or replaced wholesale by setTefs, and getTefs returns
 * whatever set is current, or null if neither has run.
 */
package coop.bancocredicoop.domain.operaciones;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class OperacionHistorica implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long adhId;
	/**
	 * Text companion to the Long adhId; the two are independent fields, and nothing keeps them
	 * consistent.
	 */
	private String adhIdMainframe;
	private Long seq;
	private Long tipoOper;
	private Long tipoOperBusiness;
	private String tipoOperDescrip;
	/**
	 * A Long, not a boolean; this class gives no meaning to its values.
	 */
	private Long canPrint;
	private String reportName;
	private Long tipoEstadoId;
	private Long tipoEstadoBusiness;
	private String tipoEstadoDescrip;
	private String tipocuenta;
	private String cuenta;
	/**
	 * fechaActivacion and fechaPago are strings while fechaEstado is a Date, so only fechaEstado
	 * can be compared as a date without parsing.
	 */
	private String fechaActivacion;
	private String fechaPago;
	/**
	 * Date is mutable and returned as stored, so calling setTime on the returned object changes
	 * this record.
	 */
	private Date fechaEstado;
	/**
	 * Boxed Double, null until set; being floating point, totals may carry small rounding errors.
	 */
	private Double total;
	private Long bpm;
	private Long tesin;
	private String msgEstado;
	private Set<TefHistorica> tefs;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getAdhId() {
		return adhId;
	}

	public void setAdhId(Long adhId) {
		this.adhId = adhId;
	}

	public String getAdhIdMainframe() {
		return adhIdMainframe;
	}

	public void setAdhIdMainframe(String adhIdMainframe) {
		this.adhIdMainframe = adhIdMainframe;
	}

	public Long getSeq() {
		return seq;
	}

	public void setSeq(Long seq) {
		this.seq = seq;
	}

	public Long getTipoOper() {
		return tipoOper;
	}

	public void setTipoOper(Long tipoOper) {
		this.tipoOper = tipoOper;
	}

	public Long getTipoOperBusiness() {
		return tipoOperBusiness;
	}

	public void setTipoOperBusiness(Long tipoOperBusiness) {
		this.tipoOperBusiness = tipoOperBusiness;
	}

	public String getTipoOperDescrip() {
		return tipoOperDescrip;
	}

	public void setTipoOperDescrip(String tipoOperDescrip) {
		this.tipoOperDescrip = tipoOperDescrip;
	}

	public Long getCanPrint() {
		return canPrint;
	}

	public void setCanPrint(Long canPrint) {
		this.canPrint = canPrint;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public Long getTipoEstadoId() {
		return tipoEstadoId;
	}

	public void setTipoEstadoId(Long tipoEstadoId) {
		this.tipoEstadoId = tipoEstadoId;
	}

	public Long getTipoEstadoBusiness() {
		return tipoEstadoBusiness;
	}

	public void setTipoEstadoBusiness(Long tipoEstadoBusiness) {
		this.tipoEstadoBusiness = tipoEstadoBusiness;
	}

	public String getTipoEstadoDescrip() {
		return tipoEstadoDescrip;
	}

	public void setTipoEstadoDescrip(String tipoEstadoDescrip) {
		this.tipoEstadoDescrip = tipoEstadoDescrip;
	}

	public String getTipocuenta() {
		return tipocuenta;
	}

	public void setTipocuenta(String tipocuenta) {
		this.tipocuenta = tipocuenta;
	}

	public String getCuenta() {
		return cuenta;
	}

	public void setCuenta(String cuenta) {
		this.cuenta = cuenta;
	}

	public String getFechaActivacion() {
		return fechaActivacion;
	}

	public void setFechaActivacion(String fechaActivacion) {
		this.fechaActivacion = fechaActivacion;
	}

	public String getFechaPago() {
		return fechaPago;
	}

	public void setFechaPago(String fechaPago) {
		this.fechaPago = fechaPago;
	}

	public Date getFechaEstado() {
		return fechaEstado;
	}

	public void setFechaEstado(Date fechaEstado) {
		this.fechaEstado = fechaEstado;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public Long getBpm() {
		return bpm;
	}

	public void setBpm(Long bpm) {
		this.bpm = bpm;
	}

	public Long getTesin() {
		return tesin;
	}

	public void setTesin(Long tesin) {
		this.tesin = tesin;
	}

	public String getMsgEstado() {
		return msgEstado;
	}

	public void setMsgEstado(String msgEstado) {
		this.msgEstado = msgEstado;
	}

	public Set<TefHistorica> getTefs() {
		return tefs;
	}

	public void setTefs(Set<TefHistorica> tefs) {
		this.tefs = tefs;
	}

	/**
	 * Creates a HashSet on first use, so callers need not set one. TefHistorica defines no equals
	 * or hashCode, so the set compares by identity: adding the same instance twice keeps one,
	 * while two distinct instances with equal data are both kept. After setTefs(s), adds go into s
	 * itself.
	 */
	public void addTef(TefHistorica tef) {
		if (this.tefs == null) {
			this.tefs = new HashSet<TefHistorica>();
		}
		this.tefs.add(tef);
	}
}
