/*
 * Describes a bank account: id, sucursal, bank, number, two descriptions, type, a date, a linked
 * flag, ordering and schema values, an employee marker and its currency as a MonedaDTO.
 * OperadorCuentaDTO holds one of these as its account.
 */
package coop.bancocredicoop.dto.cuenta;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.dto.buzonelectronico.moneda.MonedaDTO;

import java.util.Date;

public class CuentaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String sucursal;
	private String bank;
	private String number;
	private String description;
	private String shortDescription;
	private String type;
	/**
	 * Holds a Date, not a Boolean, and null leaves it unset. The getter returns the stored mutable
	 * Date itself.
	 */
	private Date active;
	private Boolean linked;
	/**
	 * Boxed Short, so values range from -32768 to 32767, and null means no order is given.
	 * Comparing a null value through unboxing throws NullPointerException.
	 */
	private Short priorityOrder;
	/**
	 * A Short holding a count; nothing here keeps it non-negative.
	 */
	private Short minOperatorsInSchema;
	/**
	 * A Short, not a Boolean, so it holds numeric values exactly as the producer set them.
	 */
	private Short cuentaEmpleado;
	private MonedaDTO moneda;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSucursal() {
		return sucursal;
	}

	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getActive() {
		return active;
	}

	public void setActive(Date active) {
		this.active = active;
	}

	public Boolean getLinked() {
		return linked;
	}

	public void setLinked(Boolean linked) {
		this.linked = linked;
	}

	public Short getPriorityOrder() {
		return priorityOrder;
	}

	public void setPriorityOrder(Short priorityOrder) {
		this.priorityOrder = priorityOrder;
	}

	public Short getMinOperatorsInSchema() {
		return minOperatorsInSchema;
	}

	public void setMinOperatorsInSchema(Short minOperatorsInSchema) {
		this.minOperatorsInSchema = minOperatorsInSchema;
	}

	public Short getCuentaEmpleado() {
		return cuentaEmpleado;
	}

	public void setCuentaEmpleado(Short cuentaEmpleado) {
		this.cuentaEmpleado = cuentaEmpleado;
	}

	public MonedaDTO getMoneda() {
		return moneda;
	}

	public void setMoneda(MonedaDTO moneda) {
		this.moneda = moneda;
	}
}
