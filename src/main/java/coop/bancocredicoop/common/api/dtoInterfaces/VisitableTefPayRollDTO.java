/*
 * Declares a payroll transfer as get/set pairs on a type that is both a VisitableTefDTO and a
 * DataTransferObject, with amount, concept, beneficiary, target account and employee id as
 * separate properties.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefPayRollDTO extends VisitableTefDTO,DataTransferObject {

    /**
     * Declaring accept with a TefVisitor puts the visitor hook in this contract; which visitor
     * method gets called is left to the implementing class.
     */
    void accept(TefVisitor visitor);

    /**
     * transferAmount is a boxed Double: it may be null, and binary floating point cannot hold
     * every cent value exactly (0.1 has no exact form).
     */
    public Double getTransferAmount();

    public void setTransferAmount(Double transferAmount);

    public String getTransferConcept();

    public void setTransferConcept(String transferConcept);

    public String getTargetBeneficiary();

    public void setTargetBeneficiary(String targetBeneficiary);


    public String getTargetAccountTypeBusinesPK();

    public void setTargetAccountTypeBusinesPK(String targetAccountTypeBusinesPK);


    public String getTargetAccountNumberWithFormat();

    public void setTargetAccountNumberWithFormat(String targetAccountNumberWithFormat);


    public String getEmployeeId();

    public void setEmployeeId(String employeeId);

    public String getTargetAccountTypeDescription();

    public void setTargetAccountTypeDescription(String targetAccountTypeDescription);
}
