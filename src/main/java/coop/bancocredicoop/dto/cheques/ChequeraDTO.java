/*
 * Holds summary values for one chequera: available and total cheque counts, its number, its type
 * and a creation Date. Boxed Long fields let an unset value be null rather than 0.
 */
package coop.bancocredicoop.dto.cheques;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class ChequeraDTO implements DataTransferObject {

	private static final long serialVersionUID = -5310708519335318153L;

	private Long chequesDisponibles;

	/**
	 * The Date object is stored and returned by reference, so changing a returned Date also
	 * changes this object.
	 */
	private Date fechaAlta;

	private Long numChequera;

	private String tipoChequera;

	private Long totalCheques;

	public Long getChequesDisponibles() {
		return chequesDisponibles;
	}

	public void setChequesDisponibles(Long chequesDisponibles) {
		this.chequesDisponibles = chequesDisponibles;
	}

	public Date getFechaAlta() {
		return fechaAlta;
	}

	public void setFechaAlta(Date fechaAlta) {
		this.fechaAlta = fechaAlta;
	}

	public Long getNumChequera() {
		return numChequera;
	}

	public void setNumChequera(Long numChequera) {
		this.numChequera = numChequera;
	}

	public String getTipoChequera() {
		return tipoChequera;
	}

	public void setTipoChequera(String tipoChequera) {
		this.tipoChequera = tipoChequera;
	}

	/**
	 * Nothing checks that chequesDisponibles stays at or below totalCheques.
	 */
	public Long getTotalCheques() {
		return totalCheques;
	}

	public void setTotalCheques(Long totalCheques) {
		this.totalCheques = totalCheques;
	}

	/**
	 * A static accessor that returns the class's serialization constant and reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
