/*
 * Holds one provider payment to an account identified by CBU: beneficiary name, amount, mail,
 * concept with code and observation, a CUIT type code, the beneficiary's CUIL and the host order
 * number. Accessors are declared by VisitableTefPaymentProvidersOtherDTO and just store or return
 * values, null included. accept dispatches the object to a TefVisitor, and audit copies all ten
 * fields into a log map, renaming two of them.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPaymentProvidersOtherDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefPaymentProvidersOtherDTO extends TefDTO implements VisitableTefPaymentProvidersOtherDTO {

	private static final long serialVersionUID = -5539322843252271758L;

	private String targetBeneficiary; // Nombre Titular de la cuenta
	private Double transferAmount;
	private String mail;
	private String transferConcept;   // Observacion
	
	private String transferConceptCode;
	private String transferConceptObservation;
	private String targetAccountCbu;
	/**
	 * A boxed Short, so it starts null; audit logs the Short object itself, not text.
	 */
	private Short tipoCUIT;
	/**
	 * audit logs this under "cuitCuil", the same key the other DTOs use for their own cuitCuil
	 * field, so readers of a log see one key name for both.
	 */
	private String targetBeneficiaryCuil;
	private String hostOrderNumber;

	@Override
	public String getTargetBeneficiary() {
		return targetBeneficiary;
	}

	@Override
	public void setTargetBeneficiary(String targetBeneficiary) {
		this.targetBeneficiary = targetBeneficiary;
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
	public String getTransferConceptCode() {
		return transferConceptCode;
	}

	@Override
	public void setTransferConceptCode(String transferConceptCode) {
		this.transferConceptCode = transferConceptCode;
	}

	@Override
	public String getTransferConceptObservation() {
		return transferConceptObservation;
	}

	@Override
	public void setTransferConceptObservation(String transferConceptObservation) {
		this.transferConceptObservation = transferConceptObservation;
	}

	@Override
	public String getTargetAccountCbu() {
		return targetAccountCbu;
	}

	@Override
	public void setTargetAccountCbu(String targetAccountCbu) {
		this.targetAccountCbu = targetAccountCbu;
	}

	@Override
	public Short getTipoCUIT() {
		return tipoCUIT;
	}

	@Override
	public void setTipoCUIT(Short tipoCUIT) {
		this.tipoCUIT = tipoCUIT;
	}

	@Override
	public String getTargetBeneficiaryCuil() {
		return targetBeneficiaryCuil;
	}

	@Override
	public void setTargetBeneficiaryCuil(String targetBeneficiaryCuil) {
		this.targetBeneficiaryCuil = targetBeneficiaryCuil;
	}
	
	/**
	 * visit is chosen from the static type of this, so keeping this override here is what routes
	 * the visitor to the overload for this class.
	 */
	@Override
	public void accept(TefVisitor transferenciaVisitor) {
		transferenciaVisitor.visit(this);
		
	}

	@Override
	public String getHostOrderNumber() {
		return hostOrderNumber;
	}

	@Override
	public void setHostOrderNumber(String hostOrderNumber) {
		this.hostOrderNumber = hostOrderNumber;
	}
	/**
	 * All ten fields are logged; transferConcept goes under "observation" and
	 * targetBeneficiaryCuil under "cuitCuil", while the other eight keep their field names as
	 * keys.
	 */
	@Override
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		logMap.put("targetBeneficiary", this.targetBeneficiary);
		logMap.put("transferAmount", this.transferAmount);
		logMap.put("mail", this.mail);
		logMap.put("observation", this.transferConcept);
		logMap.put("transferConceptCode", this.transferConceptCode);
		logMap.put("transferConceptObservation", this.transferConceptObservation);
		logMap.put("targetAccountCbu", this.targetAccountCbu);
		logMap.put("tipoCUIT", this.tipoCUIT);
		logMap.put("cuitCuil", this.targetBeneficiaryCuil);
		logMap.put("hostOrderNumber", this.hostOrderNumber);
		
		
		return logMap;
	}

}
