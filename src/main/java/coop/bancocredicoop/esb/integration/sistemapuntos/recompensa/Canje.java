/*
 * Write-only order with a Numeric nroCuentaPuntos, a raw recompensas list, sistSolicitante,
 * address-like strings calle, altura, piso, dto, calle1, calle2, cp, localidad and provincia, and
 * a phone given as codArea plus telefono. Each setter stores its argument unchanged. There is no
 * validation and no getter.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.recompensa;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;
import java.util.List;

public class Canje implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric nroCuentaPuntos;
	/**
	 * codArea is Numeric while telefono is a String, so the two parts of the phone use different
	 * types.
	 */
	private Numeric codArea;
	/**
	 * A raw List accepts elements of any type; the list reference itself is stored, so adding to
	 * it after setRecompensas changes this Canje.
	 */
	private List recompensas;
	private String sistSolicitante;
	private String altura;
	private String calle;
	private String calle1;
	private String calle2;
	private String cp;
	private String dto;
	private String localidad;
	private String piso;
	private String provincia;
	private String telefono;

	public void setNroCuentaPuntos(Numeric nroCuentaPuntos) {
		this.nroCuentaPuntos = nroCuentaPuntos;
	}

	public void setCodArea(Numeric codArea) {
		this.codArea = codArea;
	}

	public void setRecompensas(List recompensas) {
		this.recompensas = recompensas;
	}

	public void setSistSolicitante(String sistSolicitante) {
		this.sistSolicitante = sistSolicitante;
	}

	public void setAltura(String altura) {
		this.altura = altura;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	public void setCalle1(String calle1) {
		this.calle1 = calle1;
	}

	public void setCalle2(String calle2) {
		this.calle2 = calle2;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public void setDto(String dto) {
		this.dto = dto;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	public void setPiso(String piso) {
		this.piso = piso;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}
}
