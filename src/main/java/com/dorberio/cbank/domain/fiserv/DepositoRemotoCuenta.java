package com.dorberio.cbank.domain.fiserv;

import coop.bancocredicoop.common.data.Persistible;

import java.sql.Timestamp;

/**
 * Modelo para una cuenta dentro de un Operador Remoto.
 */
public class DepositoRemotoCuenta implements Persistible {


	/**
	 * Id del objeto
	 */
	private Long id;
	
	/**
	 * Id de la cuenta
	 */
	private Long idCuenta;
	
	/**
	 * Referencia al operador Remoto
	 */
	private DepositoRemotoOperador operadorRemoto;
	
	/**
	 * Fecha de baja
	 */
	private Timestamp fechaBaja;


	/**
	 * Getter del id ID
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Setter del id ID
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Getter de la referencia al operador remoto.
	 */
	public DepositoRemotoOperador getOperadorRemoto() {
		return operadorRemoto;
	}

	/**
	 * Setter de la referencia al operador remoto.
	 */
	public void setOperadorRemoto(DepositoRemotoOperador operadorRemoto) {
		this.operadorRemoto = operadorRemoto;
	}

	/**
	 * Getter del id de la cuenta
	 */
	public Long getIdCuenta() {
		return idCuenta;
	}

	/**
	 * Setter del id de la cuenta
	 */
	public void setIdCuenta(Long idCuenta) {
		this.idCuenta = idCuenta;
	}

	/**
	 * Setea la fecha de baja
	 * @param tmstmp fecha de baja
	 */
	public void setFechaBaja(Timestamp tmstmp) {
		fechaBaja = tmstmp;

	}
	
	/**
	 * Fecha de baja
	 * @return fecha de baja
	 */
	public Timestamp getFechaBaja() {
		return fechaBaja;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString(){
		// Every field is appended directly, so null values print as the text "null". The nested
		// operator is rendered through its own toString.
		StringBuffer str = new StringBuffer();
		
		str.append("{id = ").append(id).append(",\n");
		str.append("idCuenta = ").append(idCuenta).append(",\n");
		str.append("operadorRemoto =").append(operadorRemoto).append(",\n");
		str.append("dechaBaja = ").append(fechaBaja).append("}");
		
		// The key for fechaBaja is written as "dechaBaja" in this output. Anything that parses
		// these strings depends on that exact key.
		return str.toString();
	}
}
