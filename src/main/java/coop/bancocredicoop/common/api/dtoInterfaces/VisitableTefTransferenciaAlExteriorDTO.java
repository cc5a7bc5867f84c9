/*
 * Visitable contract for a transfer abroad holding a tebiId, estado and moneda strings, a Double
 * montoTransferir and an instancia string; unlike most sibling transfer interfaces it does not
 * extend DataTransferObject.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;

public interface VisitableTefTransferenciaAlExteriorDTO extends VisitableTefDTO {

	
	public Long getTebiId();
	public void setTebiId(Long tebiId);
	public String getEstado();
	public void setEstado(String estado);
	public String getMoneda();
	public void setMoneda(String moneda);
	public Double getMontoTransferir();
	public void setMontoTransferir(Double montoTransferir);
	public String getInstancia();
	public void setInstancia(String instancia);
}
