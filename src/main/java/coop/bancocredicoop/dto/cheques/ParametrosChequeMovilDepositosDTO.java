/*
 * Holds one parameter set: activo and fechaAlta timestamps, a time window as two Strings, an
 * adherent type, a legal version number and six limits. Three limits are counts held as Numeric
 * and three are amounts held as MoneyUnit. The class only stores these values; it does not check a
 * cheque or a running total against them.
 */
package coop.bancocredicoop.dto.cheques;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.date.DateTimeUnit;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.dto.banca.adherente.AdherentTypeDTO;

public class ParametrosChequeMovilDepositosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * activo has type DateTimeUnit, not Boolean, so test it for null rather than for truth.
	 */
	private DateTimeUnit activo;
	private DateTimeUnit fechaAlta;
	/**
	 * horarioInicio and horarioFin are plain Strings, with no enforced format and no check that
	 * the start precedes the end. Comparing them as text orders correctly only when both use the
	 * same zero-padded width; for example, "09:00" sorts before "18:00", but "9:00" sorts after
	 * it.
	 */
	private String horarioFin;
	private String horarioInicio;
	private Long id;
	private String operadorInvolucrado;
	/**
	 * Held by reference, so edits made through the returned AdherentTypeDTO change this bean.
	 */
	private AdherentTypeDTO tipoAdherente;
	/**
	 * A boxed Short, so it may be null and its values range from -32768 to 32767.
	 */
	private Short versionLegales;
	/**
	 * Nothing here ensures that the limits are ordered, for example that chequesPorDia is at most
	 * chequesPorMes or that importePorCheque is at most importePorDia.
	 */
	private Numeric chequesPorDia;
	private Numeric chequesPorMes;
	/**
	 * The amount limits use the common MoneyUnit type rather than BigDecimal as in
	 * CapturaChequeMovilDepositosDTO, so comparing a cheque importe with them needs a conversion.
	 */
	private MoneyUnit importePorCheque;
	private MoneyUnit importePorDia;
	private MoneyUnit importePorMes;

	public DateTimeUnit getActivo() {
		return activo;
	}

	public void setActivo(DateTimeUnit activo) {
		this.activo = activo;
	}

	public DateTimeUnit getFechaAlta() {
		return fechaAlta;
	}

	public void setFechaAlta(DateTimeUnit fechaAlta) {
		this.fechaAlta = fechaAlta;
	}

	public String getHorarioFin() {
		return horarioFin;
	}

	public void setHorarioFin(String horarioFin) {
		this.horarioFin = horarioFin;
	}

	public String getHorarioInicio() {
		return horarioInicio;
	}

	public void setHorarioInicio(String horarioInicio) {
		this.horarioInicio = horarioInicio;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOperadorInvolucrado() {
		return operadorInvolucrado;
	}

	public void setOperadorInvolucrado(String operadorInvolucrado) {
		this.operadorInvolucrado = operadorInvolucrado;
	}

	public AdherentTypeDTO getTipoAdherente() {
		return tipoAdherente;
	}

	public void setTipoAdherente(AdherentTypeDTO tipoAdherente) {
		this.tipoAdherente = tipoAdherente;
	}

	public Short getVersionLegales() {
		return versionLegales;
	}

	public void setVersionLegales(Short versionLegales) {
		this.versionLegales = versionLegales;
	}

	public Numeric getChequesPorDia() {
		return chequesPorDia;
	}

	public void setChequesPorDia(Numeric chequesPorDia) {
		this.chequesPorDia = chequesPorDia;
	}

	public Numeric getChequesPorMes() {
		return chequesPorMes;
	}

	public void setChequesPorMes(Numeric chequesPorMes) {
		this.chequesPorMes = chequesPorMes;
	}

	public MoneyUnit getImportePorCheque() {
		return importePorCheque;
	}

	public void setImportePorCheque(MoneyUnit importePorCheque) {
		this.importePorCheque = importePorCheque;
	}

	public MoneyUnit getImportePorDia() {
		return importePorDia;
	}

	public void setImportePorDia(MoneyUnit importePorDia) {
		this.importePorDia = importePorDia;
	}

	public MoneyUnit getImportePorMes() {
		return importePorMes;
	}

	public void setImportePorMes(MoneyUnit importePorMes) {
		this.importePorMes = importePorMes;
	}
}
