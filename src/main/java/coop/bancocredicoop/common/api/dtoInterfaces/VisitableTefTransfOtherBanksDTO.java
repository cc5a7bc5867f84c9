package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Transfer to another bank. The amount is a Double and the CUIT type is a Short, and either may be
 * null. The concept is split into text, code and observation as three independent properties. The
 * host order number is a String assigned outside this contract.
 */
public interface VisitableTefTransfOtherBanksDTO extends VisitableTefDTO, DataTransferObject {

    /**
     * @return the targetBeneficiary
     */
    public String getTargetBeneficiary();

    /**
     * @param targetBeneficiary the targetBeneficiary to set
     */
    public void setTargetBeneficiary(String targetBeneficiary);

    /**
     * @return the transferAmount
     */
    public Double getTransferAmount();

    /**
     * @param transferAmount the transferAmount to set
     */
    public void setTransferAmount(Double transferAmount);

    /**
     * @return the mail
     */
    public String getMail();

    /**
     * @param mail the mail to set
     */
    public void setMail(String mail);

    

    /**
     * @return the transferConcept
     */
    public String getTransferConcept();

    /**
     * @param transferConcept the transferConcept to set
     */
    public void setTransferConcept(String transferConcept);

    /**
     * @return the transferConceptCode
     */
    public String getTransferConceptCode();

    /**
     * @param transferConceptCode the transferConceptCode to set
     */
    public void setTransferConceptCode(String transferConceptCode);

    /**
     * @return the transferConceptObservation
     */
    public String getTransferConceptObservation();

    /**
     * @param transferConceptObservation the transferConceptObservation to set
     */
    public void setTransferConceptObservation(String transferConceptObservation);

    /**
     * @return the targetAccountCbu
     */
    public String getTargetAccountCbu();

    /**
     * @param targetAccountCbu the targetAccountCbu to set
     */
    public void setTargetAccountCbu(String targetAccountCbu);

    /**
     * @return the hostOrderNumber
     */
    public String getHostOrderNumber();

    /**
     * @param hostOrderNumber the hostOrderNumber to set
     */
    public void setHostOrderNumber(String hostOrderNumber);

  

    /**
     * @return the tipoCUIT
     */
    public Short getTipoCUIT();

    /**
     * @param tipoCUIT the tipoCUIT to set
     */
    public void setTipoCUIT(Short tipoCUIT);

    /**
     * @return the cuitCuilCdi
     */
    public String getCuitCuilCdi();

    /**
     * @param cuitCuilCdi the cuitCuilCdi to set
     */
    public void setCuitCuilCdi(String cuitCuilCdi);
    
    /**
     * Redeclared so this contract states its visitor entry point explicitly; the behaviour is the
     * same as the inherited method.
     */
    @Override
    public void accept(TefVisitor visitor);
}
