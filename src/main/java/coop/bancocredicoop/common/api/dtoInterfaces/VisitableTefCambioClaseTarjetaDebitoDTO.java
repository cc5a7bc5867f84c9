package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;

/**
 * Declares a visitable DTO for changing the class of a debit card. It keeps the card number, the
 * previous and new class values as Strings, and an amount as a boxed Double.
 */
public interface VisitableTefCambioClaseTarjetaDebitoDTO extends VisitableTefDTO {

	public String getNumeroTarjetaDebito();

	public void setNumeroTarjetaDebito(String numeroTarjetaDebito);

	public String getClaseAnterior();

	public void setClaseAnterior(String claseAnterior);

	public String getClaseNueva();

	public void setClaseNueva(String claseNueva);

	public void setAmount(Double amount);

	public Double getAmount();

}
