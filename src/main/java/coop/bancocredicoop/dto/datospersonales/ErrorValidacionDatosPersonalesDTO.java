/*
 * Holds one set of error details: a free-text detail and a code, a field name with its position
 * and sub-position, three int indicators and a boolean flag. Values are only stored and returned;
 * none is computed from another.
 */
package coop.bancocredicoop.dto.datospersonales;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ErrorValidacionDatosPersonalesDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String detalleError;
	/**
	 * The three int indicators default to 0 and the boolean to false, so an untouched instance
	 * looks the same as one explicitly set to those values.
	 */
	private int errorDomicilio;
	private int errorMail;
	private int errorOtroTelefono;
	private boolean pedirActualizarTelefonoAlerta;
	private String codigoError;
	private String nombreCampo;
	/**
	 * posicion and subPosicion are Integer, so they stay null until set, which keeps "no position"
	 * apart from 0. Unboxing a null one into an int throws NullPointerException.
	 */
	private Integer posicion;
	private Integer subPosicion;

	public String getDetalleError() {
		return detalleError;
	}

	public void setDetalleError(String detalleError) {
		this.detalleError = detalleError;
	}

	public int getErrorDomicilio() {
		return errorDomicilio;
	}

	public void setErrorDomicilio(int errorDomicilio) {
		this.errorDomicilio = errorDomicilio;
	}

	public int getErrorMail() {
		return errorMail;
	}

	public void setErrorMail(int errorMail) {
		this.errorMail = errorMail;
	}

	public int getErrorOtroTelefono() {
		return errorOtroTelefono;
	}

	public void setErrorOtroTelefono(int errorOtroTelefono) {
		this.errorOtroTelefono = errorOtroTelefono;
	}

	public boolean isPedirActualizarTelefonoAlerta() {
		return pedirActualizarTelefonoAlerta;
	}

	public void setPedirActualizarTelefonoAlerta(boolean pedirActualizarTelefonoAlerta) {
		this.pedirActualizarTelefonoAlerta = pedirActualizarTelefonoAlerta;
	}

	public String getCodigoError() {
		return codigoError;
	}

	public void setCodigoError(String codigoError) {
		this.codigoError = codigoError;
	}

	public String getNombreCampo() {
		return nombreCampo;
	}

	public void setNombreCampo(String nombreCampo) {
		this.nombreCampo = nombreCampo;
	}

	public Integer getPosicion() {
		return posicion;
	}

	public void setPosicion(Integer posicion) {
		this.posicion = posicion;
	}

	public Integer getSubPosicion() {
		return subPosicion;
	}

	public void setSubPosicion(Integer subPosicion) {
		this.subPosicion = subPosicion;
	}
}
