package coop.bancocredicoop.esb.integration.cabal;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class MovimientoCabalResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String titTarjeta;
	private String tarjeta;
	private String fecha;
	private Numeric nroComercio;
	private String nomFantasia;
	private String moneda;
	private Numeric importe;
	private String desRubro;
	private String nroTel;
	private String domi;

	public String getTitTarjeta() {
		return titTarjeta;
	}

	public String getTarjeta() {
		return tarjeta;
	}

	public String getFecha() {
		return fecha;
	}

	public Numeric getNroComercio() {
		return nroComercio;
	}

	public String getNomFantasia() {
		return nomFantasia;
	}

	public String getMoneda() {
		return moneda;
	}

	public Numeric getImporte() {
		return importe;
	}

	public String getDesRubro() {
		return desRubro;
	}

	public String getNroTel() {
		return nroTel;
	}

	public String getDomi() {
		return domi;
	}
}
