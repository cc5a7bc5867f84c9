/*
 * TEF DTO contract that is both visitable and a DataTransferObject, adding a Double importe with
 * getter and setter.
 */
package coop.bancocredicoop.common.api.dtoVisitor.interfaces;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefPagoFacturasDTO extends VisitableTefDTO, DataTransferObject {
		public Double getImporte();
		public void setImporte(Double importe);
}
