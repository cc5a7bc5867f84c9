/*
 * Holds one limit row: a component code and name, a currency code, symbol and Numeric id, and a
 * MoneyUnit amount.
 */
package coop.bancocredicoop.dto.limites;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;

public class LimitesBancoContratoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String componenteCodigo;
	private String componenteNombre;
	/**
	 * The three currency fields are stored separately, and nothing here checks that monedaCodigo,
	 * monedaSimbolo and monedaBusinessId describe the same currency.
	 */
	private String monedaCodigo;
	private String monedaSimbolo;
	/**
	 * Numeric and MoneyUnit come from the common domain package. This class only keeps the
	 * references passed in and returns the same objects, without copying or validating them.
	 */
	private Numeric monedaBusinessId;
	private MoneyUnit monto;

	public String getComponenteCodigo() {
		return componenteCodigo;
	}

	public void setComponenteCodigo(String componenteCodigo) {
		this.componenteCodigo = componenteCodigo;
	}

	public String getComponenteNombre() {
		return componenteNombre;
	}

	public void setComponenteNombre(String componenteNombre) {
		this.componenteNombre = componenteNombre;
	}

	public String getMonedaCodigo() {
		return monedaCodigo;
	}

	public void setMonedaCodigo(String monedaCodigo) {
		this.monedaCodigo = monedaCodigo;
	}

	public String getMonedaSimbolo() {
		return monedaSimbolo;
	}

	public void setMonedaSimbolo(String monedaSimbolo) {
		this.monedaSimbolo = monedaSimbolo;
	}

	public Numeric getMonedaBusinessId() {
		return monedaBusinessId;
	}

	public void setMonedaBusinessId(Numeric monedaBusinessId) {
		this.monedaBusinessId = monedaBusinessId;
	}

	public MoneyUnit getMonto() {
		return monto;
	}

	public void setMonto(MoneyUnit monto) {
		this.monto = monto;
	}
}
