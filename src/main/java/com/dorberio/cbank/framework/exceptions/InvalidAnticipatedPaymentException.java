/*
 * BusinessException tagged with an int reason code plus optional start and end activation hours as
 * strings, all readable through getters.
 */
package com.dorberio.cbank.framework.exceptions;

public class InvalidAnticipatedPaymentException extends BusinessException {
	
	private int tipoExcepcion;
	/**
	 * Reason codes 1 to 5 for tipoExcepcion. The constructors store whatever int they receive
	 * without checking it against these values.
	 */
	public static final int TIPO_EXCEPCION_FECHA_PAGO_INVALIDA = 1;
	public static final int TIPO_EXCEPCION_USUARIO_NO_HABIL = 2;
	public static final int TIPO_EXCEPCION_CTAS_CTES_BLOQ = 3;
	public static final int TIPO_EXCEPCION_NO_CTA_CTE = 4;
	public static final int TIPO_EXCEPCION_NO_CONECT_ARCOR = 5;
	
	/**
	 * Public fields that are also exposed through getters; both are null unless the three-argument
	 * constructor is used.
	 */
	public String horaDesdeActivacion;
	public String horaTopeActivacion;
	
	public InvalidAnticipatedPaymentException(int tipoExcepcion){
		this.tipoExcepcion = tipoExcepcion;
	}
	
	public InvalidAnticipatedPaymentException(int tipoExcepcion, String horaDesdeActivacion,String horaTopeActivacion){
		this.tipoExcepcion = tipoExcepcion;
		this.horaDesdeActivacion=horaDesdeActivacion;
		this.horaTopeActivacion=horaTopeActivacion;
	}

	/**
	 * @return Returns the tipoExcepcion.
	 */
	public int getTipoExcepcion() {
		return tipoExcepcion;
	}

	/**
	 * @return Returns the horaDesdeActivacion.
	 */
	public String getHoraDesdeActivacion() {
		return horaDesdeActivacion;
	}

	/**
	 * @return Returns the horaTopeActivacion.
	 */
	public String getHoraTopeActivacion() {
		return horaTopeActivacion;
	}
    
}
