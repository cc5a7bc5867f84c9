/*
 * Declares a payroll transfer to a target identified by CBU, as get/set pairs on a VisitableTefDTO
 * that is also a DataTransferObject. Beneficiary, CUIT/CUIL, employee id and host order number
 * travel alongside the amount. Each property is set independently.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefPayRollOtherBanksDTO extends VisitableTefDTO,DataTransferObject {

    public String getTargetBeneficiary();

    public void setTargetBeneficiary(String targetBeneficiary);


    public Double getTransferAmount();

    public void setTransferAmount(Double transferAmount);

    public String getTransferConcept();

    public void setTransferConcept(String transferConcept);


    /**
     * The concept is carried three ways (text, code and observation), each with its own setter;
     * nothing here keeps them consistent.
     */
    public String getTransferConceptCode();

    public void setTransferConceptCode(String transferConceptCode);


    public String getTransferConceptObservation();

    public void setTransferConceptObservation(String transferConceptObservation);

    public String getTargetAccountCbu();

    public void setTargetAccountCbu(String targetAccountCbu);


    public String getEmployeeId();

    public void setEmployeeId(String employeeId);

    public String getCuitCuil();

    public void setCuitCuil(String cuitCuil);

    /**
     * accept has no public modifier, but interface methods are implicitly public, so callers reach
     * it like every other member.
     */
    void accept(TefVisitor visitor);

    public String getHostOrderNumber();

    public void setHostOrderNumber(String hostOrderNumber);
}
