package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Transfer to a third party within the bank. The account type is carried as both a description and
 * a business key, which are separate properties that callers must keep consistent. The account
 * number is the formatted text.
 */
public interface VisitableTefTransfTercerosDTO extends VisitableTefDTO, DataTransferObject {

	/**
	 * Redeclared from VisitableTefDTO; implementations route themselves to the matching TefVisitor
	 * method.
	 */
	@Override
	public void accept(TefVisitor visitor);

    /**
     * @return the mail
     */
    public String getMail();

    /**
     * @param mail the mail to set
     */
    public void setMail(String mail);

    /**
     * @return the transferAmount
     */
    public Double getTransferAmount();

    /**
     * @param transferAmount the transferAmount to set
     */
    public void setTransferAmount(Double transferAmount);

    /**
     * @return the transferConcept
     */
    public String getTransferConcept();

    /**
     * @param transferConcept the transferConcept to set
     */
    public void setTransferConcept(String transferConcept);

    /**
     * @return the targetBeneficiary
     */
    public String getTargetBeneficiary();

    /**
     * @param targetBeneficiary the targetBeneficiary to set
     */
    public void setTargetBeneficiary(String targetBeneficiary);

    /**
     * @return the targetAccountTypeDescription
     */
    public String getTargetAccountTypeDescription();

    /**
     * @param targetAccountTypeDescription the targetAccountTypeDescription to set
     */
    public void setTargetAccountTypeDescription(String targetAccountTypeDescription);
    
    /**
     * @return the targetAccountTypeBusinesPK
     */
    public String getTargetAccountTypeBusinesPK();

    /**
     * @param targetAccountTypeShortDescription the targetAccountTypeBusinesPK to set
     */
    public void setTargetAccountTypeBusinesPK(String targetAccountTypeShortDescription);

    /**
     * @return the targetAccountNumberWithFormat
     */
    public String getTargetAccountNumberWithFormat();

    /**
     * @param targetAccountNumberWithFormat the targetAccountNumberWithFormat to set
     */
    public void setTargetAccountNumberWithFormat(String targetAccountNumberWithFormat);
}
