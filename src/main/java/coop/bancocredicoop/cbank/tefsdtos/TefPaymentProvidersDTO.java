/*
 * Holds one provider payment: target beneficiary, CUIT/CUIL, mail, amount, concept, formatted
 * account number, account type key and short description, and host order number. Accessors come
 * from VisitableTefPaymentProviders and only store or return the value, with no validation or
 * formatting. accept passes the object to a TefVisitor, and audit copies the fields into a map for
 * logging.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPaymentProviders;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefPaymentProvidersDTO extends TefDTO implements VisitableTefPaymentProviders
{
	private static final long serialVersionUID = -4668376409201703135L;

	private String mail;
	private String transferConcept;
	private Double transferAmount;
	private String targetAccountNumberWithFormat;
	private String cuitCuil;
	private String targetBeneficiary;
	/**
	 * This value is stored and exposed through its accessors but is not among the entries audit
	 * writes, so it never shows up in the audit map.
	 */
	private String targetAccountTypeBusinesPK;
	private String hostOrderNumber;
	private String targetAccountShortDescription;

	/**
	 * The call binds at compile time to the visit overload matching this class, so this override
	 * must stay here for the visitor to see a provider payment.
	 */
	@Override
	public void accept(TefVisitor visitor)
	{
		visitor.visit(this);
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
	public String getTransferConcept() {
		return transferConcept;
	}

	@Override
	public void setTransferConcept(String transferConcept) {
		this.transferConcept = transferConcept;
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
	public String getTargetAccountNumberWithFormat() {
		return targetAccountNumberWithFormat;
	}

	@Override
	public void setTargetAccountNumberWithFormat(String targetAccountNumberWithFormat) {
		this.targetAccountNumberWithFormat = targetAccountNumberWithFormat;
	}

	@Override
	public String getCuitCuil() {
		return cuitCuil;
	}

	@Override
	public void setCuitCuil(String cuitCuil) {
		this.cuitCuil = cuitCuil;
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
	public String getHostOrderNumber() {
		return hostOrderNumber;
	}

	@Override
	public void setHostOrderNumber(String hostOrderNumber) {
		this.hostOrderNumber = hostOrderNumber;
	}

	@Override
	public String getTargetAccountShortDescription() {
		return targetAccountShortDescription;
	}

	@Override
	public void setTargetAccountShortDescription(String targetAccountShortDescription) {
		this.targetAccountShortDescription = targetAccountShortDescription;
	}

	/**
	 * Writes eight of the nine fields, each under its own field name; unlike the payroll classes,
	 * transferConcept keeps the key "transferConcept" here rather than "observation", so searches
	 * across these DTO types need both keys.
	 */
	@Override
	public Map audit() {
		Map loggerMap = CollectionFactory.createMap();

		loggerMap.put("mail",mail);
		loggerMap.put("transferConcept", transferConcept);
		loggerMap.put("transferAmount",transferAmount);
		loggerMap.put("cuitCuil",cuitCuil);
		loggerMap.put("targetBeneficiary",targetBeneficiary);
		loggerMap.put("targetAccountNumberWithFormat",targetAccountNumberWithFormat);
		loggerMap.put("hostOrderNumber",hostOrderNumber);
		loggerMap.put("targetAccountShortDescription",targetAccountShortDescription);
		return loggerMap;
	}
	
}
