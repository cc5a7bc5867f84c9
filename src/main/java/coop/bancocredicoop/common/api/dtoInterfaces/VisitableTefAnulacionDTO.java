package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Declares a visitable DTO for a cancellation. It names the operation to cancel by a Long type key
 * and a Long operation id, plus an amount.
 */
public interface VisitableTefAnulacionDTO extends VisitableTefDTO,
		DataTransferObject {

	public Long getOperationTypeBusinessPkToCancel();

	public void setOperationTypeBusinessPkToCancel(
			Long operationTypeBusinessPkToCancel);

	public Long getOperationIdToCancel();

	public void setOperationIdToCancel(Long operationIdToCancel);

	public Double getAmount();

	public void setAmount(Double amount);
	
	/**
	 * This redeclaration compiles only because VisitableTefDTO already declares
	 * accept(TefVisitor). It adds no new obligation for implementers.
	 */
	@Override
	public void accept(TefVisitor visitor);
}
