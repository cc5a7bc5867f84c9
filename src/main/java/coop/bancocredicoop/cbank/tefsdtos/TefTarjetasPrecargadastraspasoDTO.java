/*
 * Describes a transfer from a card to a target account or credit: target ids and numbers, the
 * amount, a formatted source number, a target type key and a target credit number. accept routes
 * the object to the TefVisitor overload for this type, which decides what to do with it. audit
 * gathers the six fields into a new map under their own names for logging.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetasPrecargadastraspasoDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefTarjetasPrecargadastraspasoDTO extends TefDTO implements
		VisitableTefTarjetasPrecargadastraspasoDTO {

	/**
	 * Target id and number are kept separately, both as strings, so one can be set without the
	 * other.
	 */
	private String targetAccountId;
	private String targetAccountNumber;
	/**
	 * The only numeric field; as a Double wrapper it is null until set, and audit then logs a null
	 * amount.
	 */
	private Double transferAmount;
	/**
	 * Stored already formatted; nothing here formats or strips it, so callers must supply the
	 * display form they want logged.
	 */
	private String sourceCreditNumberWithFormat;
	/**
	 * Key that identifies the target account type, stored as a string under this exact name.
	 */
	private String targetAccountTypeBusinesPK;
	/**
	 * Set apart from the account fields above, for transfers whose target is a credit rather than
	 * an account.
	 */
	private String targetCreditNumber;

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetasPrecargadastraspasoDTO#accept(coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor)
	 */
	public void accept(TefVisitor v) {
		// The visitor receives this object with its exact static type, so the overload for this
		// DTO runs.
		v.visit(this);
	}
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetasPrecargadastraspasoDTO#getTargetAccountId()
	 */
	public String getTargetAccountId() {
		// Plain accessors with no checks; every getter returns exactly what the matching setter
		// last stored, or null.
		return targetAccountId;
	}
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetasPrecargadastraspasoDTO#setTargetAccountId(java.lang.String)
	 */
	public void setTargetAccountId(String targetAccountId) {
		this.targetAccountId = targetAccountId;
	}
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetasPrecargadastraspasoDTO#getTargetAccountNumber()
	 */
	public String getTargetAccountNumber() {
		return targetAccountNumber;
	}
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetasPrecargadastraspasoDTO#setTargetAccountNumber(java.lang.String)
	 */
	public void setTargetAccountNumber(String targetAccountNumber) {
		this.targetAccountNumber = targetAccountNumber;
	}
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetasPrecargadastraspasoDTO#getTransferAmount()
	 */
	public Double getTransferAmount() {
		return transferAmount;
	}
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetasPrecargadastraspasoDTO#setTransferAmount(java.lang.Double)
	 */
	public void setTransferAmount(Double transferAmount) {
		// Accepts null and negative values alike; any limit on the amount must be enforced by the
		// caller.
		this.transferAmount = transferAmount;
	}
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetasPrecargadastraspasoDTO#getSourceCreditNumberWithFormat()
	 */
	public String getSourceCreditNumberWithFormat() {
		return sourceCreditNumberWithFormat;
	}
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetasPrecargadastraspasoDTO#setSourceCreditNumberWithFormat(java.lang.String)
	 */
	public void setSourceCreditNumberWithFormat(String sourceCreditNumberWithFormat) {
		this.sourceCreditNumberWithFormat = sourceCreditNumberWithFormat;
	}
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetasPrecargadastraspasoDTO#getTargetAccountTypeBusinesPK()
	 */
	public String getTargetAccountTypeBusinesPK() {
		return targetAccountTypeBusinesPK;
	}
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetasPrecargadastraspasoDTO#setTargetAccountTypeBusinesPK(java.lang.String)
	 */
	public void setTargetAccountTypeBusinesPK(String targetAccountTypeBusinesPK) {
		this.targetAccountTypeBusinesPK = targetAccountTypeBusinesPK;
	}
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetasPrecargadastraspasoDTO#getTargetCreditNumber()
	 */
	public String getTargetCreditNumber() {
		return targetCreditNumber;
	}
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetasPrecargadastraspasoDTO#setTargetCreditNumber(java.lang.String)
	 */
	public void setTargetCreditNumber(String targetCreditNumber) {
		this.targetCreditNumber = targetCreditNumber;
	}
	/**
	 * Reads the fields directly, so the log shows stored values even if a subclass overrides a
	 * getter.
	 */
	public Map audit() {
		Map loggerMap = CollectionFactory.createMap();
		loggerMap.put("targetAccountId", targetAccountId);
		loggerMap.put("targetAccountNumber", targetAccountNumber);
		loggerMap.put("transferAmount", transferAmount);
		loggerMap.put("sourceCreditNumberWithFormat", sourceCreditNumberWithFormat);
		loggerMap.put("targetAccountTypeBusinesPK", targetAccountTypeBusinesPK);
		loggerMap.put("targetCreditNumber", targetCreditNumber);
		// Each call returns a fresh map; callers may add keys without changing this object.
		return loggerMap;
		
	}
}
