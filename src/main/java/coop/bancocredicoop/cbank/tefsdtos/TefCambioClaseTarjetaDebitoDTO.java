/*
 * Holds a debit card class change as a TefDTO subtype: the card number, the previous and new
 * class, and an amount. With no declared constructor it gets only the implicit no-arg one, so
 * callers fill it through setters. accept passes it to a TefVisitor, and audit copies the four
 * fields into a map under their own names.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefCambioClaseTarjetaDebitoDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefCambioClaseTarjetaDebitoDTO extends TefDTO implements
		VisitableTefCambioClaseTarjetaDebitoDTO {

	private String numeroTarjetaDebito;
	private String claseAnterior;
	private String claseNueva;
	/**
	 * Boxed Double, so an amount that was never set stays null rather than 0.0.
	 */
	private Double amount;
	
	private static final long serialVersionUID = 3280521209177645436L;

	public Map audit() {
		Map map = CollectionFactory.createMap();
		map.put("numeroTarjetaDebito", numeroTarjetaDebito);
		map.put("claseAnterior", claseAnterior);
		map.put("claseNueva", claseNueva);
		map.put("amount", amount);
		return map;
	}

	public String getNumeroTarjetaDebito() {
		return numeroTarjetaDebito;
	}

	public void setNumeroTarjetaDebito(String numeroTarjetaDebito) {
		this.numeroTarjetaDebito = numeroTarjetaDebito;
	}

	public String getClaseAnterior() {
		return claseAnterior;
	}

	public void setClaseAnterior(String claseAnterior) {
		this.claseAnterior = claseAnterior;
	}

	public String getClaseNueva() {
		return claseNueva;
	}

	public void setClaseNueva(String claseNueva) {
		this.claseNueva = claseNueva;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void accept(TefVisitor visitor) {
		visitor.visit(this);		
	}

}
