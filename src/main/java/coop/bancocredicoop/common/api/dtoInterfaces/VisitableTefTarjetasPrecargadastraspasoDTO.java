package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Prepaid card transfer to an account. accept is redeclared to keep it visible on this contract,
 * and the TefVisitor it receives decides the processing. The target account id is a String here,
 * while VisitableTefTransferenciaDTO uses a Long for the same property name. Source and target
 * numbers are kept as formatted strings.
 */
public interface VisitableTefTarjetasPrecargadastraspasoDTO extends VisitableTefDTO, DataTransferObject {

	/**
	 * Redeclared from VisitableTefDTO; implementations must dispatch to the TefVisitor themselves.
	 */
	@Override
	public void accept(TefVisitor visitor);

    /**
     * @return the targetAccountId
     */
    public String getTargetAccountId();

    /**
     * @param targetAccountId the targetAccountId to set
     */
    public void setTargetAccountId(String targetAccountId);

    /**
     * @return the transferAmount
     */
    public Double getTransferAmount();

    /**
     * @param transferAmount the transferAmount to set
     */
    public void setTransferAmount(Double transferAmount);

    /**
     * @return the sourceCreditNumberWithFormat
     */
    public String getSourceCreditNumberWithFormat();

    /**
     * @param sourceCreditNumberWithFormat the sourceCreditNumberWithFormat to set
     */
    public void setSourceCreditNumberWithFormat(String sourceCreditNumberWithFormat);

    /**
     * @return the targetAccountNumber
     */
    public String getTargetAccountNumber();

    /**
     * @param targetAccountNumber the targetAccountNumber to set
     */
    public void setTargetAccountNumber(String targetAccountNumber);

    /**
     * @return the targetAccountTypeBusinesPK
     */
    public String getTargetAccountTypeBusinesPK();

    /**
     * @param targetAccountTypeDescription the targetAccountTypeBusinesPK to set
     */
    public void setTargetAccountTypeBusinesPK(String targetAccountTypeDescription);

    /**
     * @return the targetCreditNumber
     */
    public String getTargetCreditNumber();

    /**
     * @param targetCreditNumber the targetCreditNumber to set
     */
    public void setTargetCreditNumber(String targetCreditNumber);
}
