/*
 * Holds the data for a transfer to a target account as a mutable bean. Callers fill it through the
 * setters, pass it to a TefVisitor through accept, and read a flat key-value record of it from
 * audit. The setters only store what they are given. They never validate, derive or cross-check
 * fields, so the record reflects exactly what the caller last set.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransfTercerosDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

@SuppressWarnings("serial")
public class TefTransfTercerosDTO extends TefDTO implements
		VisitableTefTransfTercerosDTO {

	private String mail;
	/**
	 * A boxed Double, so an amount that was never set stays null rather than 0.0.
	 */
	private Double transferAmount;
	private String transferConcept;
	private String targetBeneficiary;
	/**
	 * Paired with targetAccountTypeDescription. Each is set on its own, and nothing here keeps the
	 * key and its description in step.
	 */
	private String targetAccountTypeBusinesPK;
	private String targetAccountNumberWithFormat;
	private String targetAccountTypeDescription;

	@Override
	public String getTargetAccountNumberWithFormat() {
		return this.targetAccountNumberWithFormat;
	}

	@Override
	public void setTargetAccountNumberWithFormat(String targetAccountNumberWithFormat) {
		this.targetAccountNumberWithFormat = targetAccountNumberWithFormat;
	}

	@Override
	public void accept(TefVisitor v) {
		v.visit(this);
	}

	@Override
	public String getMail() {
		return mail;
	}

	@Override
	public void setMail(String mail) {
		this.mail = mail;
	}

	@Override
	public Double getTransferAmount() {
		return transferAmount;
	}

	@Override
	public void setTransferAmount(Double transferAmount) {
		this.transferAmount = transferAmount;
	}

	@Override
	public String getTransferConcept() {
		return transferConcept;
	}

	@Override
	public void setTransferConcept(String transferConcept) {
		this.transferConcept = transferConcept;
	}

	@Override
	public String getTargetBeneficiary() {
		return targetBeneficiary;
	}

	@Override
	public void setTargetBeneficiary(String targetBeneficiary) {
		this.targetBeneficiary = targetBeneficiary;
	}

	@Override
	public String getTargetAccountTypeBusinesPK() {
		return targetAccountTypeBusinesPK;
	}

	@Override
	public void setTargetAccountTypeBusinesPK(String targetAccountTypeBusinesPK) {
		this.targetAccountTypeBusinesPK = targetAccountTypeBusinesPK;
	}

	@Override
	public String getTargetAccountTypeDescription() {
		return targetAccountTypeDescription;
	}

	@Override
	public void setTargetAccountTypeDescription(String targetAccountTypeDescription) {
		this.targetAccountTypeDescription = targetAccountTypeDescription;
	}

	@Override
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		logMap.put("mail", this.mail);
		logMap.put("amount", this.transferAmount);
		logMap.put("observation", this.transferConcept);
		logMap.put("targetBeneficiary", this.targetBeneficiary);
		logMap.put("targetAccountTypeBusinesPK", this.targetAccountTypeBusinesPK);
		logMap.put("targetAccountNumberWithFormat", this.targetAccountNumberWithFormat);
		logMap.put("targetAccountShortDescription", this.targetAccountTypeDescription);
		return logMap;
	}
}
