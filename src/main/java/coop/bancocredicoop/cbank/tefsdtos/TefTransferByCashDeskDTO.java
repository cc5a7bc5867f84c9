/*
 * Holds the data for a transfer paid out at a cash desk as a mutable bean. Its nine fields include
 * the beneficiary, a branch key, a document type key and a document number. Callers fill it
 * through the setters, hand it to a TefVisitor through accept, and take a key-value record of all
 * nine fields from audit. No setter validates or derives a value. For example, a document number
 * is stored without any check against its document type.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransferByCashDeskDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefTransferByCashDeskDTO extends TefDTO implements
		VisitableTefTransferByCashDeskDTO {

	private String mail;
	/**
	 * A boxed Double, so an unset amount stays null rather than 0.0.
	 */
	private Double transferAmount;
	private String observation;

	private String targetBeneficiary;
	/**
	 * Each BusinessPK field has a ShortDescription counterpart further down. The two are set
	 * through separate setters, and this class never checks that a description matches its key.
	 */
	private String paymentSucursalBusinessPK;
	private String documentTypeBusinessPK;
	private String documentNumber;
	private String paymentSucursalShortDescription;
	private String documentTypeShortDescription;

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
	public String getObservation() {
		return observation;
	}

	@Override
	public void setObservation(String observation) {
		this.observation = observation;
	}

	@Override
	public String getPaymentSucursalBusinessPK() {
		return paymentSucursalBusinessPK;
	}

	@Override
	public void setPaymentSucursalBusinessPK(String paymentSucursalBusinessPK) {
		this.paymentSucursalBusinessPK = paymentSucursalBusinessPK;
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
	public String getDocumentTypeBusinessPK() {
		return documentTypeBusinessPK;
	}

	@Override
	public void setDocumentTypeBusinessPK(String documentTypeBusinessPK) {
		this.documentTypeBusinessPK = documentTypeBusinessPK;
	}

	@Override
	public String getDocumentNumber() {
		return documentNumber;
	}

	@Override
	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	@Override
	public String getPaymentSucursalShortDescription() {
		return paymentSucursalShortDescription;
	}

	@Override
	public void setPaymentSucursalShortDescription(
			String paymentSucursalShortDescription) {
		this.paymentSucursalShortDescription = paymentSucursalShortDescription;
	}

	@Override
	public String getDocumentTypeShortDescription() {
		return documentTypeShortDescription;
	}

	@Override
	public void setDocumentTypeShortDescription(
			String documentTypeShortDescription) {
		this.documentTypeShortDescription = documentTypeShortDescription;
	}


	@Override
	public Map audit() {
		Map loggerMap = CollectionFactory.createMap();
		loggerMap.put("mail", this.mail);
		loggerMap.put("transferAmount", this.transferAmount);
		loggerMap.put("observation", this.observation);
		loggerMap.put("targetBeneficiary", this.targetBeneficiary);
		loggerMap.put("paymentSucursalBusinessPK",
				this.paymentSucursalBusinessPK);
		loggerMap.put("documentTypeBusinessPK", this.documentTypeBusinessPK);
		loggerMap.put("documentNumber", this.documentNumber);
		loggerMap.put("paymentSucursalShortDescription",
				this.paymentSucursalShortDescription);
		loggerMap
				.put("documentTypeShortDescription", this.documentTypeShortDescription);
		return loggerMap;
	}

}
