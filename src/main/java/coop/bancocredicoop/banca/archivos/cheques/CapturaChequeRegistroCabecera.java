/*
 * Builds one fixed-layout header line for a cheque deposit file. Record type, bank, processing
 * branch, document count, document code, operation number, a 77-blank filler and the closing X are
 * static constants. The caller fills the per-deposit fields through setters, then calls getLinea,
 * which joins everything in a fixed order and formats the amount to 11 characters through
 * CapturaChequeRegistroUtils.getImporte.
 */
package coop.bancocredicoop.banca.archivos.cheques;

import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateTimeUnit;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

public class CapturaChequeRegistroCabecera implements Serializable {

	private static final long serialVersionUID = 3776407033282511178L;
	
	private static final String tipo = "DEP";
	private static final String banco = "191";
	private static final String sucursalProcesadora = "703";
	/**
	 * Fixed at 0001 no matter what the deposit data is.
	 */
	private static final String cantidadDocumentos = "0001";
	/**
	 * Appended as is with no padding, so its length moves every later column; a null value would
	 * be written as the text null by StringBuffer.append.
	 */
	private String operacion;
	private Numeric sucursalCuentaDeposito;
	private Numeric cuentaDelDeposito;
	private static final String codigoDocumento = "92";
	private BigDecimal importe;
	private Numeric alternativaComercial;
	private Numeric tipoCuentaCartera;
	private static final String nroOperacionCobFacturas = "000000000";
	private DateUnit fechaDeposito;
	private DateTimeUnit horaDeposito;
	private static final Integer cantidadBlancosRelleno = 77;
	private static final String finRegistro = "X";
	
	
	public String getOperacion() {
		return operacion;
	}
	public void setOperacion(String operacion) {
		this.operacion = operacion;
	}
	public Numeric getSucursalCuentaDeposito() {
		return sucursalCuentaDeposito;
	}
	public void setSucursalCuentaDeposito(Numeric sucursalCuentaDeposito) {
		this.sucursalCuentaDeposito = sucursalCuentaDeposito;
	}
	public Numeric getCuentaDelDeposito() {
		return cuentaDelDeposito;
	}
	public void setCuentaDelDeposito(Numeric cuentaDelDeposito) {
		this.cuentaDelDeposito = cuentaDelDeposito;
	}
	public BigDecimal getImporte() {
		return importe;
	}
	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}
	public Numeric getAlternativaComercial() {
		return alternativaComercial;
	}
	public void setAlternativaComercial(Numeric alternativaComercial) {
		this.alternativaComercial = alternativaComercial;
	}
	public Numeric getTipoCuentaCartera() {
		return tipoCuentaCartera;
	}
	public void setTipoCuentaCartera(Numeric tipoCuentaCartera) {
		this.tipoCuentaCartera = tipoCuentaCartera;
	}
	public DateUnit getFechaDeposito() {
		return fechaDeposito;
	}
	public void setFechaDeposito(DateUnit fechaDeposito) {
		this.fechaDeposito = fechaDeposito;
	}
	public DateTimeUnit getHoraDeposito() {
		return horaDeposito;
	}
	public void setHoraDeposito(DateTimeUnit horaDeposito) {
		this.horaDeposito = horaDeposito;
	}

	
	/**
	 * The order of the appends is the column layout, so moving one shifts every field after it. A
	 * null Numeric, DateUnit or DateTimeUnit field throws when its method is called here, and a
	 * null importe is passed on to getImporte.
	 */
	public String getLinea(){
		StringBuffer sb = new StringBuffer();
		sb.append(tipo).
		append(banco).
		append(sucursalProcesadora).
		append(cantidadDocumentos).
		append(operacion).
		append(sucursalCuentaDeposito.leftPad(4)).
		append(cuentaDelDeposito.leftPad(7)).
		append(codigoDocumento).
		append(CapturaChequeRegistroUtils.getImporte(importe,11)).
		append(alternativaComercial.asString()).
		append(tipoCuentaCartera.asString()).
		append(nroOperacionCobFacturas).
		append(fechaDeposito.getString(DateTimeFormat.YYYYMMDD)).
		append(horaDeposito.getString(DateTimeFormat.TIME_SHORT)).
		append(StringUtils.repeat(" ", cantidadBlancosRelleno)).
		append(finRegistro);
		
		return sb.toString();
	}

}
