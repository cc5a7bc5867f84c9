/*
 * Holds a TEF that names an operation to cancel, by operation id and by operation type business
 * key, together with an amount. Through accept and audit, visitors and logging handle it the same
 * way as any other TEF.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefAnulacionDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefAnulacionDTO extends TefDTO implements VisitableTefAnulacionDTO {

	private static final long serialVersionUID = -5964536473173066227L;
	private Long operationTypeBusinessPkToCancel;
	private Long operationIdToCancel;
	private Double amount;
	
	public TefAnulacionDTO(){
	}

	public Long getOperationTypeBusinessPkToCancel() {
		return operationTypeBusinessPkToCancel;
	}

	public void setOperationTypeBusinessPkToCancel(
			Long operationTypeBusinessPkToCancel) {
		this.operationTypeBusinessPkToCancel = operationTypeBusinessPkToCancel;
	}

	public Long getOperationIdToCancel() {
		return operationIdToCancel;
	}

	public void setOperationIdToCancel(Long operationIdToCancel) {
		this.operationIdToCancel = operationIdToCancel;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	/**
	 * Dispatches to the visitor's overload for this concrete type.
	 */
	public void accept(TefVisitor v) {
		v.visit(this);
	}
	
	/**
	 * Keys match the field names, so each of the three fields appears in the log under its own
	 * name.
	 */
	public Map audit(){
		Map logMap = CollectionFactory.createMap();
		logMap.put("operationTypeBusinessPkToCancel", operationTypeBusinessPkToCancel);
		logMap.put("operationIdToCancel", operationIdToCancel);
		logMap.put("amount", amount);
		return logMap;
	}
}
