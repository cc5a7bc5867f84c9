/*
 * Read-only holder of ten values: seven strings and three boxed Integers. No setter or constructor
 * assigns them, so each getter yields null until the object is filled from outside.
 */
package coop.bancocredicoop.esb.integration.cabal;

import java.io.Serializable;

public class SeleccionCuentaResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nroCuenta;
	private String nroCuit;
	private String descomponente;
	private String desEntidadEmisora;
	private String ctaKadicard;
	private String tipoCta;
	private String desSucEmisora;
	/**
	 * Boxed Integers: unboxing one that was never set throws NullPointerException, unlike the
	 * string fields, which just return null.
	 */
	private Integer codEntidadEmisora;
	private Integer codSucEmisora;
	private Integer componente;

	public String getNroCuenta() {
		return nroCuenta;
	}

	public String getNroCuit() {
		return nroCuit;
	}

	public String getDescomponente() {
		return descomponente;
	}

	public String getDesEntidadEmisora() {
		return desEntidadEmisora;
	}

	public String getCtaKadicard() {
		return ctaKadicard;
	}

	public String getTipoCta() {
		return tipoCta;
	}

	public String getDesSucEmisora() {
		return desSucEmisora;
	}

	public Integer getCodEntidadEmisora() {
		return codEntidadEmisora;
	}

	public Integer getCodSucEmisora() {
		return codSucEmisora;
	}

	public Integer getComponente() {
		return componente;
	}
}
