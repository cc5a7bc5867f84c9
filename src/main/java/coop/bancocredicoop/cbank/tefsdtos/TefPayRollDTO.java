/*
 * Carries the data of one payroll transfer (amount, concept, beneficiary, target account type key
 * and description, formatted account number, employee id) as fields read and written through
 * accessors declared by VisitableTefPayRollDTO. Nothing is validated or derived: each setter
 * stores its argument as given, null included, and each getter returns it. A TefVisitor reaches
 * the object through accept, and audit copies the fields into a log map.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPayRollDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefPayRollDTO extends TefDTO implements VisitableTefPayRollDTO
{ 
	private static final long serialVersionUID = -4668376409201703135L;

	private Double transferAmount;
    private String transferConcept;
    private String targetBeneficiary;
    private String targetAccountTypeBusinesPK;
    private String targetAccountTypeDescription;
    private String targetAccountNumberWithFormat;
    private String employeeId;

    /**
     * Overload resolution for visit uses the static type of this, so the call binds to the
     * overload most specific to this class; moving accept into a superclass would change which
     * overload is chosen.
     */
    @Override
    public void accept(TefVisitor visitor)
    {
    	visitor.visit(this);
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
	public String getTargetAccountNumberWithFormat() {
		return targetAccountNumberWithFormat;
	}

    @Override
	public void setTargetAccountNumberWithFormat(String targetAccountNumberWithFormat) {
		this.targetAccountNumberWithFormat = targetAccountNumberWithFormat;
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
	public String getTargetAccountTypeDescription() {
		return targetAccountTypeDescription;
	}

    @Override
	public void setTargetAccountTypeDescription(String targetAccountTypeDescription) {
		this.targetAccountTypeDescription = targetAccountTypeDescription;
	}

	/**
	 * Two keys differ from the field names: transferConcept is logged as "observation" and
	 * targetAccountTypeDescription as "targetAccountShortDescription", so log readers must look
	 * under those keys. All seven fields are logged, and an unset field is passed to put as null.
	 */
	@Override
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		logMap.put("transferAmount", transferAmount);
		logMap.put("observation", transferConcept);
		logMap.put("targetBeneficiary", targetBeneficiary);
		logMap.put("targetAccountTypeBusinesPK", targetAccountTypeBusinesPK);
		logMap.put("targetAccountShortDescription", targetAccountTypeDescription);
		logMap.put("targetAccountNumberWithFormat", targetAccountNumberWithFormat);
		logMap.put("employeeId", employeeId);
		return logMap;
	}
}
