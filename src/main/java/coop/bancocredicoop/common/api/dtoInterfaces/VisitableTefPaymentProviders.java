/*
 * Declares a provider-payment transfer as get/set pairs on a VisitableTefDTO that is also a
 * DataTransferObject. The target account is given by business key, formatted number and short
 * description, and the payee by beneficiary name, CUIT/CUIL and mail. The getters and setters are
 * declared in no fixed pairing order.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefPaymentProviders extends VisitableTefDTO,DataTransferObject {

    /**
     * The accept method taking a TefVisitor is the visitor entry point; what it invokes is up to
     * the implementation.
     */
    public void accept(TefVisitor visitor);

    public Double getTransferAmount();

    public void setTransferAmount(Double transferAmount);

    public String getTransferConcept();

    public String getMail();

    public void setMail(String mail);

    public void setTransferConcept(String transferConcept);

    public String getTargetBeneficiary();

    public void setTargetBeneficiary(String targetBeneficiary);

    public String getTargetAccountTypeBusinesPK();

    public void setTargetAccountTypeBusinesPK(String targetAccountTypeBusinesPK);

    public String getTargetAccountNumberWithFormat();

    public void setTargetAccountNumberWithFormat(String targetAccountNumberWithFormat);

    public String getCuitCuil();

    public void setCuitCuil(String cuitCuil);

    public String getHostOrderNumber();

    public void setHostOrderNumber(String hostOrderNumber);

    public String getTargetAccountShortDescription();

    /**
     * This setter has no public modifier, yet as an interface member it is implicitly public.
     */
    void setTargetAccountShortDescription(String targetAccountShortDescription);
}
