package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Internal transfer. The target account is a numeric Long id, while the other transfer contracts
 * carry a String, so a value cannot be moved between them without conversion.
 */
public interface VisitableTefTransferenciaDTO extends VisitableTefDTO, DataTransferObject {

    /**
     * Obtiene el valor de targetAccountId.
     * @return targetAccountId
     */
    public Long getTargetAccountId();

    /**
     * Establece nuevo valor para targetAccountId.
     * @param targetAccountId nuevo parametro para targetAccountId.
     */
    public void setTargetAccountId(Long targetAccountId);

    /**
     * Obtiene el valor de transferAmount.
     * @return transferAmount
     */
    public Double getTransferAmount();

    /**
     * Establece nuevo valor para transferAmount.
     * @param transferAmount nuevo parametro para transferAmount.
     */
    public void setTransferAmount(Double transferAmount);

    /**
     * Obtiene el valor de transferConcept.
     * @return transferConcept
     */
    public String getTransferConcept();

    /**
     * Establece nuevo valor para transferConcept.
     * @param transferConcept nuevo parametro para transferConcept.
     */
    public void setTransferConcept(String transferConcept);

}
