/*
 * Holds a transfer to an account identified by a numeric id, together with its amount and concept,
 * as a mutable bean. Callers set the three fields, dispatch it to a TefVisitor through accept, and
 * read a three-entry key-value record from audit.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransferenciaDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

@SuppressWarnings("serial")
public class TefTransferenciaDTO extends TefDTO implements
		VisitableTefTransferenciaDTO {

	/**
	 * The target is referred to only by a boxed Long id, which stays null until it is set.
	 */
	private Long targetAccountId;
	private Double transferAmount;
	private String transferConcept;

	@Override
	public Long getTargetAccountId() {
		return targetAccountId;
	}

	@Override
	public void setTargetAccountId(Long targetAccountId) {
		this.targetAccountId = targetAccountId;
	}

	@Override
	public Double getTransferAmount() {
		return transferAmount;
	}

	@Override
	public void setTransferAmount(Double transferAmount) {
		this.transferAmount = transferAmount;
	}

	@Override
	public String getTransferConcept() {
		return transferConcept;
	}

	@Override
	public void setTransferConcept(String transferConcept) {
		this.transferConcept = transferConcept;
	}

	@Override
	public void accept(TefVisitor v) {
		v.visit(this);

	}

	@Override
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		logMap.put("targetAccountId", this.targetAccountId);
		logMap.put("amount", this.transferAmount);
		logMap.put("observation", this.transferConcept);
		return logMap;
	}
}
