package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Declares a visitable DTO that is also a DataTransferObject. It is identified by a Long id and an
 * operation number, and carries state, currency, amount, quantity, an amount to apply, and
 * instance data.
 */
public interface VisitableTefAdministracionMsdDTO extends VisitableTefDTO,DataTransferObject{

	public Long getMsdId();

	public void setMsdId(Long msdId);

	public String getNroOperacion();

	public void setNroOperacion(String nroOperacion);

	public String getEstado();

	public void setEstado(String estado);

	public String getMoneda();

	public void setMoneda(String moneda);

	/**
	 * amount and importeAfectar are separate boxed Doubles and cantidad is a boxed Integer. Any of
	 * them can be null, and this interface defines no arithmetic link between them.
	 */
	public Double getAmount();

	public void setAmount(Double amount);

	public Integer getCantidad();

	public void setCantidad(Integer cantidad);

	public Double getImporteAfectar();

	public void setImporteAfectar(Double importeAfectar);

	public String getInstancia();
	
	public void setInstancia(String instancia);
}
