package com.dorberio.cbank.domain.fiserv;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.sql.Timestamp;
import java.util.Set;

/**
 * Modelo para un operador Remoto.
 */
public class DepositoRemotoOperador implements Persistible {


	/**
	 * Id del objeto
	 */
	private Long id;
	
	/**
	 * Business PK
	 */
	private Long businessPK;
	
	/**
	 * Si el Operador es administrador o no
	 */
	private Boolean isAdmin;
	
	/**
	 * Si es o no operador remoto
	 */
	private Boolean isOperadorRemoto;

	/**
	 * Cuentas bancarias del operador
	 */
	private Set<DepositoRemotoCuenta> cuentasRemotas;

	/**
	 * Localización del operador remoto.
	 */
	private DepositoRemotoLocalizacion localizacion;

	/**
	 * Fecha de baja
	 */
	private Timestamp fechaBaja;


	/**
	 * Getter del ID
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Setter del ID
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Getter de isAdmin
	 */
	public Boolean getIsAdmin() {
		if(isAdmin == null) {
			isAdmin = new Boolean(true);
		}
		return isAdmin;
	}

	/**
	 * Setter de isAdmin
	 */
	public void setIsAdmin(Boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	/**
	 * Getter de las cuentas del Operador
	 */
	public Set<DepositoRemotoCuenta> getCuentasRemotas() {
		if(cuentasRemotas == null) {
			cuentasRemotas = CollectionFactory.createSet();
		}
		return cuentasRemotas;
	}

	/**
	 * Setter de las cuentas del Operador
	 */
	public void setCuentasRemotas(Set<DepositoRemotoCuenta> cuentasRemotas) {
		this.cuentasRemotas = cuentasRemotas;
	}
	
	/**
	 * Only adds the account to this operator's set; it does not set the account's operadorRemoto
	 * reference. Whether duplicates are dropped depends on the set's equality rules.
	 */
	public void addCuenta(DepositoRemotoCuenta cuenta) {
		if(cuentasRemotas == null) {
			cuentasRemotas = CollectionFactory.createSet();
		}
		cuentasRemotas.add(cuenta);
	}

	/**
	 * Getter del business pk
	 */
	public Long getBusinessPK() {
		return businessPK;
	}

	/**
	 * Setter del business pk
	 */
	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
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
	 * Getter de isOperadorRemoto
	 */
	public Boolean getIsOperadorRemoto() {
		if(isOperadorRemoto == null) {
			isOperadorRemoto = new Boolean(true);
		}
		return isOperadorRemoto;
	}

	/**
	 * Setter de isOperadorRemoto
	 */
	public void setIsOperadorRemoto(Boolean isOperadorRemoto) {
		this.isOperadorRemoto = isOperadorRemoto;
	}

	/**
	 * Getter de la localizacion
	 */
	public DepositoRemotoLocalizacion getLocalizacion() {
		return localizacion;
	}

	/**
	 * Setter de la localizacion
	 */
	public void setLocalizacion(DepositoRemotoLocalizacion localizacion) {
		this.localizacion = localizacion;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString(){
		// Reads the fields directly instead of the getters, so lazy defaults that have not run yet
		// appear as null.
		StringBuffer str = new StringBuffer();
		
		str.append("{id = ").append(id).append(",\n");
		str.append("{businessPK = ").append(businessPK).append(",\n");
		str.append("{isAdmin = ").append(isAdmin).append(",\n");
		str.append("{isOperadorRemoto = ").append(isOperadorRemoto).append(",\n");
		str.append("{localizacion = ").append(localizacion).append(",\n");
		// Only the number of accounts is printed, since each account refers back to its operator.
		str.append("{cuentasRemotas = ").append(cuentasRemotas == null ? null : Integer.valueOf(cuentasRemotas.size())).append("}");
		
		return str.toString();
	}


}
