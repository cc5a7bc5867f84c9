/*
 * Row of eight String values read through getters only and held by ProductoDatoPrecargada. With no
 * setters, values arrive only through reflection or deserialization.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import java.io.Serializable;

public class Item implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a String and nothing here parses it, so callers convert any value they need
	 * in another type. A getter returns null when its value is absent.
	 */
	private String td043;
	private String td001;
	private String td002;
	private String td007;
	private String td044;
	private String td009;
	private String td006;
	private String td015;

	public String getTd043() {
		return td043;
	}

	public String getTd001() {
		return td001;
	}

	public String getTd002() {
		return td002;
	}

	public String getTd007() {
		return td007;
	}

	public String getTd044() {
		return td044;
	}

	public String getTd009() {
		return td009;
	}

	public String getTd006() {
		return td006;
	}

	public String getTd015() {
		return td015;
	}
}
