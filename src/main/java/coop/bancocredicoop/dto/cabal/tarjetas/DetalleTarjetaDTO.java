/*
 * Describes one card entry: producto, limits, disponible, componente, its description and a
 * nombre. The types are mixed: limite is an int while limiteMinimo, limiteMaximo and disponible
 * are Strings, so any comparison across them needs a conversion first.
 */
package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DetalleTarjetaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String producto;

	private String limiteMinimo;

	/**
	 * Primitive int, so it tops out at 2,147,483,647 and reads as 0 when unset. LimitesDTO holds
	 * its bounds as Long; narrowing one with a cast overflows, for example (int) 3000000000L gives
	 * -1294967296.
	 */
	private int limite;

	/**
	 * componente is a String here, while every other bean in this package that has a componente
	 * holds it as int or Integer. Converting with Integer.parseInt throws NumberFormatException on
	 * non-numeric text.
	 */
	private String componente;

	private String disponible;

	private String pan;

	/**
	 * limiteMinimo and limiteMaximo are Strings. Nothing checks that the minimum does not exceed
	 * the maximum, or that limite falls between them.
	 */
	private String limiteMaximo;

	private String descripcionComponente;

	private String nombre;

	public String getProducto() {
		return producto;
	}

	public void setProducto(String producto) {
		this.producto = producto;
	}

	public String getLimiteMinimo() {
		return limiteMinimo;
	}

	public void setLimiteMinimo(String limiteMinimo) {
		this.limiteMinimo = limiteMinimo;
	}

	public int getLimite() {
		return limite;
	}

	public void setLimite(int limite) {
		this.limite = limite;
	}

	public String getComponente() {
		return componente;
	}

	public void setComponente(String componente) {
		this.componente = componente;
	}

	public String getDisponible() {
		return disponible;
	}

	public void setDisponible(String disponible) {
		this.disponible = disponible;
	}

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public String getLimiteMaximo() {
		return limiteMaximo;
	}

	public void setLimiteMaximo(String limiteMaximo) {
		this.limiteMaximo = limiteMaximo;
	}

	public String getDescripcionComponente() {
		return descripcionComponente;
	}

	public void setDescripcionComponente(String descripcionComponente) {
		this.descripcionComponente = descripcionComponente;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
