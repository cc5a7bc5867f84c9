/*
 * Holds one movement row: currency, date, imputed amount, msd and mulc identifiers, an operation,
 * and the sending and receiving bank, all stored as given.
 */
package coop.bancocredicoop.dto.despachos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class MovimientoDespachoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String divisa;
	/**
	 * fecha is a String, so its format is whatever the caller supplied.
	 */
	private String fecha;
	/**
	 * This is a primitive double, so it reads 0.0 until set and cannot express "no amount".
	 * Because it is binary floating point, sums of such values can carry rounding error; for
	 * example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double montoImputado;
	private String msd;
	private String mulc;
	private String operacion;
	private String bancoEmisor;
	private String bancoReceptor;

	public String getDivisa() {
		return divisa;
	}

	public void setDivisa(String divisa) {
		this.divisa = divisa;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public double getMontoImputado() {
		return montoImputado;
	}

	public void setMontoImputado(double montoImputado) {
		this.montoImputado = montoImputado;
	}

	public String getMsd() {
		return msd;
	}

	public void setMsd(String msd) {
		this.msd = msd;
	}

	public String getMulc() {
		return mulc;
	}

	public void setMulc(String mulc) {
		this.mulc = mulc;
	}

	public String getOperacion() {
		return operacion;
	}

	public void setOperacion(String operacion) {
		this.operacion = operacion;
	}

	public String getBancoEmisor() {
		return bancoEmisor;
	}

	public void setBancoEmisor(String bancoEmisor) {
		this.bancoEmisor = bancoEmisor;
	}

	public String getBancoReceptor() {
		return bancoReceptor;
	}

	public void setBancoReceptor(String bancoReceptor) {
		this.bancoReceptor = bancoReceptor;
	}
}
