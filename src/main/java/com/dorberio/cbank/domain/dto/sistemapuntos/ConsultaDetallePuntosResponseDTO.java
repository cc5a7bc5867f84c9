package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;
import java.util.List;

/**
 * Ejemplo respuesta 
 * <pre>{@code
 * {
 * 	"acumMesAnt": 3500,
 * 	"puntosMesCur": 320,
 * 	"puntosCanjeadosMes": 0,
 * 	"puntosAVencer": 50,
 * 	"fechaVencimiento": "2017-03-29T00:00:00.000+0000",
 * 	"balance": 3820,
 * 	"movimientos": [{
 * 		"fechaAlta": "2017-01-01T00:00:00.000+0000",
 * 		"tipo": "Compra",
 * 		"movimiento": 1000,
 * 		"fechaVencimiento": "2017-03-29T00:00:00.000+0000"
 * 	}, {
 * 		"fechaAlta": "2017-02-01T00:00:00.000+0000",
 * 		"tipo": "Compra",
 * 		"tipoTarjeta": "8",
 * 		"movimiento": 1000,
 * 		"fechaVencimiento": "2017-04-28T00:00:00.000+0000"
 * 	}]
 * }
 *}</pre>
 */
public class ConsultaDetallePuntosResponseDTO implements DataTransferObject
{

    /**
     * Unlike the other response lists, movimientos has no initializer and is null until set.
     */
    private static final long serialVersionUID = 1633558959333974642L;

    private Long acumMesAnt;

	private Long puntosMesCur;

	private Long puntosCanjeadosMes;

	private Long puntosAVencer;

	/**
	 * A java.util.Date is mutable and the getter and setter share the same instance, so changing
	 * it elsewhere also changes this object.
	 */
	private Date fechaVencimiento;

	/**
	 * In the example above, balance 3820 = acumMesAnt 3500 + puntosMesCur 320 - puntosCanjeadosMes
	 * 0; this class itself does not enforce that sum.
	 */
	private Long balance;

	private List<MovimientoDTO> movimientos;

	/**
	 * @return the acumMesAnt
	 */
	public Long getAcumMesAnt() {
		return acumMesAnt;
	}

	/**
	 * @param acumMesAnt the acumMesAnt to set
	 */
	public void setAcumMesAnt(Long acumMesAnt) {
		this.acumMesAnt = acumMesAnt;
	}

	/**
	 * @return the puntosMesCur
	 */
	public Long getPuntosMesCur() {
		return puntosMesCur;
	}

	/**
	 * @param puntosMesCur the puntosMesCur to set
	 */
	public void setPuntosMesCur(Long puntosMesCur) {
		this.puntosMesCur = puntosMesCur;
	}

	/**
	 * @return the puntosCanjeadosMes
	 */
	public Long getPuntosCanjeadosMes() {
		return puntosCanjeadosMes;
	}

	/**
	 * @param puntosCanjeadosMes the puntosCanjeadosMes to set
	 */
	public void setPuntosCanjeadosMes(Long puntosCanjeadosMes) {
		this.puntosCanjeadosMes = puntosCanjeadosMes;
	}

	/**
	 * @return the puntosAVencer
	 */
	public Long getPuntosAVencer() {
		return puntosAVencer;
	}

	/**
	 * @param puntosAVencer the puntosAVencer to set
	 */
	public void setPuntosAVencer(Long puntosAVencer) {
		this.puntosAVencer = puntosAVencer;
	}

	/**
	 * @return the fechaVencimiento
	 */
	public Date getFechaVencimiento() {
		return fechaVencimiento;
	}

	/**
	 * @param fechaVencimiento the fechaVencimiento to set
	 */
	public void setFechaVencimiento(Date fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	/**
	 * @return the balance
	 */
	public Long getBalance() {
		return balance;
	}

	/**
	 * @param balance the balance to set
	 */
	public void setBalance(Long balance) {
		this.balance = balance;
	}

	/**
	 * @return the movimientos
	 */
	public List<MovimientoDTO> getMovimientos() {
		return movimientos;
	}

	/**
	 * @param movimientos the movimientos to set
	 */
	public void setMovimientos(List<MovimientoDTO> movimientos) {
		this.movimientos = movimientos;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
