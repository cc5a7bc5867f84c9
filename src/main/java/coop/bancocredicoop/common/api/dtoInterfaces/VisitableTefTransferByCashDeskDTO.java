package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Transfer paid out at a cash desk. The branch and document type are each given as a business key
 * plus a short description; the two are independent and must be set in pairs. The document number
 * is a String.
 */
public interface VisitableTefTransferByCashDeskDTO extends VisitableTefDTO, DataTransferObject {

	/**
	 * Redeclared visitor entry point. Processing is chosen by the TefVisitor implementation.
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
     * @return the observation
     */
    public String getObservation();

    /**
     * @param observation the observation to set
     */
    public void setObservation(String observation);

    /**
     * @return the paymentSucursalBusinessPK
     */
    public String getPaymentSucursalBusinessPK();

    /**
     * @param paymentSucursalBusinessPK the paymentSucursalBusinessPK to set
     */
    public void setPaymentSucursalBusinessPK(String paymentSucursalBusinessPK);

    /**
     * @return the targetBeneficiary
     */
    public String getTargetBeneficiary();

    /**
     * @param targetBeneficiary the targetBeneficiary to set
     */
    public void setTargetBeneficiary(String targetBeneficiary);

    /**
     * @return the documentTypeBusinessPK
     */
    public String getDocumentTypeBusinessPK();

    /**
     * @param documentTypeBusinessPK the documentTypeBusinessPK to set
     */
    public void setDocumentTypeBusinessPK(String documentTypeBusinessPK);

    /**
     * @return the documentNumber
     */
    public String getDocumentNumber();

    /**
     * @param documentNumber the documentNumber to set
     */
    public void setDocumentNumber(String documentNumber);

    /**
     * @return the paymentSucursalShortDescription
     */
    public String getPaymentSucursalShortDescription();

    /**
     * @param paymentSucursalShortDescription the paymentSucursalShortDescription to set
     */
    public void setPaymentSucursalShortDescription(String paymentSucursalShortDescription);

    /**
     * @return the documentTypeShortDescription
     */
    public String getDocumentTypeShortDescription();

    /**
     * @param documentTypeShortDescription the documentTypeShortDescription to set
     */
    public void setDocumentTypeShortDescription(String documentTypeShortDescription);
}
