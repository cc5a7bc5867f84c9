/*
 * Holds one payroll transfer to an account identified by CBU: beneficiary, amount, concept with
 * its code and observation, employee id, CUIT/CUIL and host order number. Every accessor is
 * declared by VisitableTefPayRollOtherBanksDTO, so @Override makes a rename here fail to compile
 * until the interface changes too. Setters store values unchanged and getters return them, with no
 * conversion or checks. accept hands the object to a TefVisitor, and audit snapshots all fields
 * into a log map.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPayRollOtherBanksDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefPayRollOtherBanksDTO extends TefDTO implements VisitableTefPayRollOtherBanksDTO {

	private static final long serialVersionUID = 1936034188104040132L;
	
	private String targetBeneficiary;
	private Double transferAmount;
	private String transferConcept;
	
	private String transferConceptCode;
	private String transferConceptObservation;
	private String targetAccountCbu;
	private String employeeId;
	private String cuitCuil;
	/**
	 * audit reads every field at call time, so a map built before setHostOrderNumber is called
	 * holds null for this entry.
	 */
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
	public String getEmployeeId() {
		return employeeId;
	}

	@Override
	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	@Override
	public String getCuitCuil() {
		return cuitCuil;
	}

	@Override
	public void setCuitCuil(String cuitCuil) {
		this.cuitCuil = cuitCuil;
	}
	
	/**
	 * Because visit is resolved from the static type of this, this override is what lets the
	 * visitor receive the object as this exact class.
	 */
	@Override
	public void accept(TefVisitor transferenciaVisitor) {
		transferenciaVisitor.visit(this);
		
	}

	/**
	 * transferConcept is logged under "observation", while transferConceptObservation keeps its
	 * own key, so the two values never overwrite each other; all nine fields appear, each under a
	 * distinct key.
	 */
	@Override
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		logMap.put("targetBeneficiary", this.targetBeneficiary);
		logMap.put("transferAmount", this.transferAmount);
		logMap.put("observation", this.transferConcept);
		logMap.put("transferConceptCode", this.transferConceptCode);
		logMap.put("transferConceptObservation", this.transferConceptObservation);
		logMap.put("targetAccountCbu", this.targetAccountCbu);
		logMap.put("employeeId", this.employeeId);
		logMap.put("cuitCuil", this.cuitCuil);
		logMap.put("hostOrderNumber", this.hostOrderNumber);
		return logMap;
	}

	@Override
	public String getHostOrderNumber() {
		return hostOrderNumber;
	}

	@Override
	public void setHostOrderNumber(String hostOrderNumber) {
		this.hostOrderNumber = hostOrderNumber;
		
	}

}
