/*
 * Read-only payment-method entry with card number, id, type, favorito flag, state, expiry and two
 * bank flags. Every field is a String, including numeroTarjeta and idMedioDePago, which
 * MedioDePagoRequest sends as Numeric, so values read here must be converted before they go back
 * into a request.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import java.io.Serializable;

public class MediosDePagoBilleteraResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String numeroTarjeta;
	private String flagMedioPagoBanco;
	private String idMedioDePago;
	private String tipoMedioPago;
	private String favorito;
	private String estadoMedioPago;
	private String fechaVencimiento;
	private String validaBanco;

	public String getNumeroTarjeta() {
		return numeroTarjeta;
	}

	public String getFlagMedioPagoBanco() {
		return flagMedioPagoBanco;
	}

	public String getIdMedioDePago() {
		return idMedioDePago;
	}

	public String getTipoMedioPago() {
		return tipoMedioPago;
	}

	public String getFavorito() {
		return favorito;
	}

	public String getEstadoMedioPago() {
		return estadoMedioPago;
	}

	public String getFechaVencimiento() {
		return fechaVencimiento;
	}

	public String getValidaBanco() {
		return validaBanco;
	}
}
