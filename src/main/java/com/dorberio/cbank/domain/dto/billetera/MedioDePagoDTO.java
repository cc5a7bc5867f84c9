/*
 * Turns a wallet payment-method response into display-ready fields. The response constructor
 * formats the card number in one of two ways, chosen by the bank flag, and puts a slash into the
 * expiry text. The other values are copied, with the id converted through toString.
 * getNroTarjetaEnmascarado then works from the already formatted card number. The no-argument
 * constructor leaves every field null, so callers must fill them through the setters.
 */
package com.dorberio.cbank.domain.dto.billetera;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.esb.integration.billetera.cuenta.MediosDePagoBilleteraResponse;

public class MedioDePagoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String idMedioDePago;
	/**
	 * Holds the card number as formatted by the constructor, not as received.
	 */
	private String nroTarjeta;
	private String tipoMedioPago;
	private String flagMedioPagoBanco;
	private String favorito;
	private String estado;
	private String fechaVencimiento;
	private String validarBanco;
	private String novedad;

	/**
	 * Leaves every field null, nroTarjeta included, so getNroTarjetaEnmascarado would throw until
	 * setNroTarjeta is called.
	 */
	public MedioDePagoDTO() {
		super();
	}

	public MedioDePagoDTO(MediosDePagoBilleteraResponse medios) {

		String nroTarjeta = (medios.getNumeroTarjeta() == null) ? null : medios
				.getNumeroTarjeta().toString();

		// The bank flag is compared without regard to case, so "S" and "s" both take this branch.
		// A null flag goes to the else branch.
		if ("S".equalsIgnoreCase(medios.getFlagMedioPagoBanco())) {
			if (nroTarjeta != null && !nroTarjeta.contains("-")) {
				// Splits the digits into groups of four, four and four, followed by the rest. For
				// example, "1234567890123456" becomes "1234-5678-9012-3456". The text must have at
				// least 12 characters or substring throws.
				this.nroTarjeta = nroTarjeta.substring(0, 4) + "-"
						+ nroTarjeta.substring(4, 8) + "-"
						+ nroTarjeta.substring(8, 12) + "-"
						+ nroTarjeta.substring(12, nroTarjeta.length());
			}
		} else {
			if (nroTarjeta != null) {
				// Treats the received value as the visible tail of the card number. For example,
				// "4321 " is trimmed and becomes "XXXX-XXXX-XXXX-4321".
				this.nroTarjeta = "XXXX-XXXX-XXXX-" + nroTarjeta.trim();
			}

		}
		this.idMedioDePago = (medios.getIdMedioDePago() == null) ? null
				: medios.getIdMedioDePago().toString();
		this.tipoMedioPago = medios.getTipoMedioPago();
		this.flagMedioPagoBanco = medios.getFlagMedioPagoBanco();
		this.favorito = medios.getFavorito();
		this.estado = medios.getEstadoMedioPago();

		String fechaVencimiento = (medios.getFechaVencimiento() == null) ? null
				: medios.getFechaVencimiento();

		// A null or blank expiry leaves the field null. Otherwise a slash goes after the first two
		// characters, so "1225" becomes "12/25". The text needs at least two characters.
		if (StringUtils.isNotBlank(fechaVencimiento)) {
			this.fechaVencimiento = fechaVencimiento.substring(0, 2) + "/"
					+ fechaVencimiento.substring(2, fechaVencimiento.length());
		}

		// novedad is not set by this constructor and stays null until setNovedad is called.
		this.validarBanco = medios.getValidaBanco();

	}

	/**
	 * @return the idMedioDePago
	 */
	public String getIdMedioDePago() {
		return idMedioDePago;
	}

	/**
	 * @param idMedioDePago
	 *            the idMedioDePago to set
	 */
	public void setIdMedioDePago(String idMedioDePago) {
		this.idMedioDePago = idMedioDePago;
	}

	/**
	 * @return the nroTarjeta
	 */
	public String getNroTarjeta() {
		return nroTarjeta;
	}

	/**
	 * @param nroTarjeta
	 *            the nroTarjeta to set
	 */
	public void setNroTarjeta(String nroTarjeta) {
		this.nroTarjeta = nroTarjeta;
	}

	/**
	 * @return the estado
	 */
	public String getEstado() {
		return estado;
	}

	/**
	 * @param estado
	 *            the estado to set
	 */
	public void setEstado(String estado) {
		this.estado = estado;
	}

	/**
	 * @return the fechaVencimiento
	 */
	public String getFechaVencimiento() {
		return fechaVencimiento;
	}

	/**
	 * @param fechaVencimiento
	 *            the fechaVencimiento to set
	 */
	public void setFechaVencimiento(String fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	/**
	 * @return the validarBanco
	 */
	public String getValidarBanco() {
		return validarBanco;
	}

	/**
	 * @param validarBanco
	 *            the validarBanco to set
	 */
	public void setValidarBanco(String validarBanco) {
		this.validarBanco = validarBanco;
	}

	/**
	 * @return the novedad
	 */
	public String getNovedad() {
		return novedad;
	}

	/**
	 * @param novedad
	 *            the novedad to set
	 */
	public void setNovedad(String novedad) {
		this.novedad = novedad;
	}

	/**
	 * @return the favorito
	 */
	public String getFavorito() {
		return favorito;
	}

	/**
	 * @param favorito
	 *            the favorito to set
	 */
	public void setFavorito(String favorito) {
		this.favorito = favorito;
	}

	public String getTipoMedioPago() {
		return tipoMedioPago;
	}

	public void setTipoMedioPago(String tipoMedioPago) {
		this.tipoMedioPago = tipoMedioPago;
	}

	public String getFlagMedioPagoBanco() {
		return flagMedioPagoBanco;
	}

	public void setFlagMedioPagoBanco(String flagMedioPagoBanco) {
		this.flagMedioPagoBanco = flagMedioPagoBanco;
	}

	/**
	 * Reads the last four characters of the formatted nroTarjeta and passes them to
	 * StringUtils.leftPad. It pads them with "X" up to the full formatted length. nroTarjeta must
	 * be non-null and at least four characters long, or this throws.
	 */
	public String getNroTarjetaEnmascarado() {
		String nroTarjeta4Digitos = this.nroTarjeta.substring(this.nroTarjeta
				.length() - 4, this.nroTarjeta.length());

		return StringUtils.leftPad(nroTarjeta4Digitos, this.nroTarjeta.length(),
				"X");
	}
}
