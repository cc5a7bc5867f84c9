/*
 * Builds one fixed-layout line of record type INT for the cheque capture file. Bank, task, count,
 * processing branch, front and back counts, source, origin system and filler are constants. The
 * caller sets the processing date, amount, workstation id and generation timestamp, then getLinea
 * joins them in layout order. The amount is formatted to 12 characters, one wider than in the
 * header and detail lines.
 */
package coop.bancocredicoop.banca.archivos.cheques;

import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateTimeUnit;
import coop.bancocredicoop.common.domain.date.DateUnit;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

public class CapturaChequeRegistroCola implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String tipo = "INT";
	private DateUnit fechaProcesamiento;
	private static final String banco = "191";
	private static final String tarea = "083";
	/**
	 * Fixed at 00002 and not counted from any records.
	 */
	private static final String cantidad = "00002";
	private BigDecimal importe;
	private static final String sucursalProcesadora = "0703";
	private static final String cantidadFrentes = "00001";
	private static final String cantidadDorsos = "00001";
	/**
	 * Appended without padding, so its length shifts every column after it.
	 */
	private String identificacionPuesto;
	private static final String identificacionFuente = "M";
	private DateTimeUnit fechaHoraGeneracion;
	/**
	 * A single blank, written just before the 77-blank filler.
	 */
	private static final String sistemaOrigen = " ";
	private static final Integer cantidadBlancosRelleno = 77;
	private static final String finRegistro = "X";
	

	public DateUnit getFechaProcesamiento() {
		return fechaProcesamiento;
	}
	public void setFechaProcesamiento(DateUnit fechaProcesamiento) {
		this.fechaProcesamiento = fechaProcesamiento;
	}
	public BigDecimal getImporte() {
		return importe;
	}
	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}
	public String getIdentificacionPuesto() {
		return identificacionPuesto;
	}
	public void setIdentificacionPuesto(String identificacionPuesto) {
		this.identificacionPuesto = identificacionPuesto;
	}
	public DateTimeUnit getFechaHoraGeneracion() {
		return fechaHoraGeneracion;
	}
	public void setFechaHoraGeneracion(DateTimeUnit fechaHoraGeneracion) {
		this.fechaHoraGeneracion = fechaHoraGeneracion;
	}


	/**
	 * A null fechaProcesamiento, importe or fechaHoraGeneracion fails while formatting, and the
	 * append order is the column order.
	 */
	public String getLinea(){
		
		StringBuffer sb = new StringBuffer();
		sb.append(tipo).
		append(fechaProcesamiento.getString(DateTimeFormat.YYYYMMDD)).
		append(banco).
		append(tarea).
		append(cantidad).
		append(CapturaChequeRegistroUtils.getImporte(importe,12)).
		append(sucursalProcesadora).
		append(cantidadFrentes).
		append(cantidadDorsos).
		append(identificacionPuesto).
		append(identificacionFuente).
		append(fechaHoraGeneracion.getString(DateTimeFormat.YYYYMMDD)+
				fechaHoraGeneracion.getString(DateTimeFormat.TIME_SHORT)).
		append(sistemaOrigen).
		append(StringUtils.repeat(" ", cantidadBlancosRelleno)).
		append(finRegistro);
		
		return sb.toString();
	}

}
