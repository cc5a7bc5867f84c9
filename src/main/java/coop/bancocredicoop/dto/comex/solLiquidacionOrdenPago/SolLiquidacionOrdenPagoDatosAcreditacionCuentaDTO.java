/*
 * Groups the data for crediting a settlement to an account: a nested account DTO plus several
 * instrument codes and a bank-charges value, all held as text. The accessors only store and return
 * fields, with no checks and no defaults.
 */
package coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO implements DataTransferObject {

	/**
	 * Nested account DTO that stays null until setCuenta is called; getCuenta returns that same
	 * instance, so edits made through it change this object.
	 */
	private SolLiquidacionOrdenPagoDatosCuentaAcreditarDTO cuenta;
	private String codigoInstrumento;
	private String codigoInstrumentoVendido;
	/**
	 * Held as a String rather than a number, so any text is accepted and no amount parsing happens
	 * here.
	 */
	private String gastosBancarios;
	private String codigoInstrumentoEntregado;
	private String codigoInstrumentoRecibido;
	
	public SolLiquidacionOrdenPagoDatosCuentaAcreditarDTO getCuenta() {
		return cuenta;
	}
	public void setCuenta(SolLiquidacionOrdenPagoDatosCuentaAcreditarDTO cuenta) {
		this.cuenta = cuenta;
	}
	public String getCodigoInstrumento() {
		return codigoInstrumento;
	}
	public void setCodigoInstrumento(String codigoInstrumento) {
		this.codigoInstrumento = codigoInstrumento;
	}
	public String getGastosBancarios() {
		return gastosBancarios;
	}
	public void setGastosBancarios(String gastosBancarios) {
		this.gastosBancarios = gastosBancarios;
	}
	public String getCodigoInstrumentoVendido() {
		return codigoInstrumentoVendido;
	}
	public void setCodigoInstrumentoVendido(String codigoInstrumentoVendido) {
		this.codigoInstrumentoVendido = codigoInstrumentoVendido;
	}
	public String getCodigoInstrumentoEntregado() {
		return codigoInstrumentoEntregado;
	}
	public void setCodigoInstrumentoEntregado(String codigoInstrumentoEntregado) {
		this.codigoInstrumentoEntregado = codigoInstrumentoEntregado;
	}
	public String getCodigoInstrumentoRecibido() {
		return codigoInstrumentoRecibido;
	}
	public void setCodigoInstrumentoRecibido(String codigoInstrumentoRecibido) {
		this.codigoInstrumentoRecibido = codigoInstrumentoRecibido;
	}
	
	
}
