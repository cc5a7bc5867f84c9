/*
 * One entry of the tefs set of an OperacionHistorica: amount and currency, beneficiary, target
 * account CBU, number and type, host message, and state ids with a description. All values are
 * plain fields, with no behavior beyond getters and setters.
 */
package coop.bancocredicoop.domain.operaciones;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class TefHistorica implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	/**
	 * The amount is kept as text, so it is not parsed, summed or rounded here, and its decimal
	 * separator is whatever was stored.
	 */
	private String amount;
	private String beneficiario;
	private String currency;
	private Long id;
	private String messageHost;
	/**
	 * The target account is described three ways (CBU, number and type), each a separate string
	 * with no cross-check.
	 */
	private String targetAccountCBU;
	private String targetAccountNumber;
	private String targetAccountType;
	/**
	 * State is a description plus two Long ids, tipoEstadoBusinessId and tipoEstadoId, all stored
	 * independently. The description field is named tipoEstadoDescr, not tipoEstadoDescrip as in
	 * OperacionHistorica.
	 */
	private String tipoEstadoDescr;
	private Long tipoEstadoBusinessId;
	private Long tipoEstadoId;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBeneficiario() {
		return beneficiario;
	}

	public void setBeneficiario(String beneficiario) {
		this.beneficiario = beneficiario;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMessageHost() {
		return messageHost;
	}

	public void setMessageHost(String messageHost) {
		this.messageHost = messageHost;
	}

	public String getTargetAccountCBU() {
		return targetAccountCBU;
	}

	public void setTargetAccountCBU(String targetAccountCBU) {
		this.targetAccountCBU = targetAccountCBU;
	}

	public String getTargetAccountNumber() {
		return targetAccountNumber;
	}

	public void setTargetAccountNumber(String targetAccountNumber) {
		this.targetAccountNumber = targetAccountNumber;
	}

	public String getTargetAccountType() {
		return targetAccountType;
	}

	public void setTargetAccountType(String targetAccountType) {
		this.targetAccountType = targetAccountType;
	}

	public String getTipoEstadoDescr() {
		return tipoEstadoDescr;
	}

	public void setTipoEstadoDescr(String tipoEstadoDescr) {
		this.tipoEstadoDescr = tipoEstadoDescr;
	}

	public Long getTipoEstadoBusinessId() {
		return tipoEstadoBusinessId;
	}

	public void setTipoEstadoBusinessId(Long tipoEstadoBusinessId) {
		this.tipoEstadoBusinessId = tipoEstadoBusinessId;
	}

	public Long getTipoEstadoId() {
		return tipoEstadoId;
	}

	public void setTipoEstadoId(Long tipoEstadoId) {
		this.tipoEstadoId = tipoEstadoId;
	}
}
