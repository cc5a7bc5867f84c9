/*
 * Holds a deposit's id, estado text, BigDecimal importe and java.util.Date fechaDeposito.
 * CapturaChequeMovilDepositosDTO uses the same field names but types its fechaDeposito as
 * DateUnit.
 */
package coop.bancocredicoop.dto.cheques;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.math.BigDecimal;
import java.util.Date;

public class EstadoDepositoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long id;

	private String estado;

	/**
	 * Compare with compareTo rather than equals, which also compares scale.
	 */
	private BigDecimal importe;

	/**
	 * Date is mutable and passed through by reference, so a caller that changes the returned
	 * instance changes this bean too.
	 */
	private Date fechaDeposito;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public BigDecimal getImporte() {
		return importe;
	}

	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}

	public Date getFechaDeposito() {
		return fechaDeposito;
	}

	public void setFechaDeposito(Date fechaDeposito) {
		this.fechaDeposito = fechaDeposito;
	}
}
