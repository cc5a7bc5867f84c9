/*
 * Declares a provider-payment transfer to a CBU, as get/set pairs on a VisitableTefDTO that is
 * also a DataTransferObject. The payee is described by name, CUIL, tipoCUIT and mail, and the
 * concept by text, code and observation, all set independently.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefPaymentProvidersOtherDTO extends VisitableTefDTO,DataTransferObject {

    public String getTargetBeneficiary();

    public void setTargetBeneficiary(String targetBeneficiary);


    public Double getTransferAmount();

    public void setTransferAmount(Double transferAmount);

    public String getMail();

    public void setMail(String mail);

    public String getTransferConcept();

    public void setTransferConcept(String transferConcept);


    public String getTransferConceptCode();

    public void setTransferConceptCode(String transferConceptCode);


    public String getTransferConceptObservation();

    public void setTransferConceptObservation(String transferConceptObservation);

    public String getTargetAccountCbu();

    public void setTargetAccountCbu(String targetAccountCbu);


    /**
     * tipoCUIT is a boxed Short here, range -32768 to 32767, while the BCRA interface declares
     * tipoCUIT as a String, so copying between them needs an explicit conversion.
     */
    public Short getTipoCUIT();

    public void setTipoCUIT(Short tipoCUIT);

    public String getTargetBeneficiaryCuil();

    public void setTargetBeneficiaryCuil(String targetBeneficiaryCuil);

    public String getHostOrderNumber();

    public void setHostOrderNumber(String hostOrderNumber);

    /**
     * Interface methods are implicitly public, so this accept without a modifier is as visible as
     * the rest.
     */
    void accept(TefVisitor visitor);
}
