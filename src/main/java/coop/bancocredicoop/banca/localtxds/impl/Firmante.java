/*
 * Signer record built from a row map of document, name and account columns, plus a set of
 * OperatorAccounts gathered through addCuenta. Ordering uses document type, number and issuer.
 * Equality and hashing use document type, number, surname and name, so two signers can compare as
 * 0 yet be unequal.
 */
package coop.bancocredicoop.banca.localtxds.impl;

import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Firmante implements Cloneable, Comparable {

	String tipoDoc;
	String nroDoc;
	String emiDoc;
	String apellido;
	String nombre;
	String tipoCta;
	String sucCta;
	String nroCta;
	
	//cuentas de una persona
	Set cuentas = CollectionFactory.createSet();
	
	/**
	 * Blanks the name and document fields but leaves the account fields null.
	 */
	protected Firmante(){
		this.apellido = "";
		this.nombre = "";
		this.tipoDoc = "";
		this.nroDoc = "";
		this.emiDoc = "";
	}
	
	/**
	 * Reads each field from a fixed column key and casts it to String. A missing key leaves the
	 * field null, and a non-String value throws ClassCastException.
	 */
	protected Firmante(Map firmanteBUP){
		this.apellido = (String) firmanteBUP.get("ape_fir");
		this.nombre = (String) firmanteBUP.get("nombre_fir");
		this.tipoDoc = (String) firmanteBUP.get("tipo_doc");
		this.nroDoc = (String) firmanteBUP.get("nume_doc");
		this.emiDoc = (String) firmanteBUP.get("pcia_doc");
		this.tipoCta = (String) firmanteBUP.get("tipo_cta");
		this.sucCta = (String) firmanteBUP.get("suc_cta");
		this.nroCta = (String) firmanteBUP.get("nro_cta");
	}

	public String getTipoDoc() {
		return tipoDoc;
	}

	protected void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public String getNroDoc() {
		return nroDoc;
	}

	protected void setNroDoc(String nroDoc) {
		this.nroDoc = nroDoc;
	}

	public String getEmiDoc() {
		return emiDoc;
	}

	protected void setEmiDoc(String emiDoc) {
		this.emiDoc = emiDoc;
	}

	public String getApellido() {
		return apellido;
	}

	protected void setApellido(String apellido) {
		this.apellido = apellido;
	}

	public String getNombre() {
		return nombre;
	}

	protected void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getTipoCta() {
		return tipoCta;
	}

	protected void setTipoCta(String tipoCta) {
		this.tipoCta = tipoCta;
	}

	public String getSucCta() {
		return sucCta;
	}

	protected void setSucCta(String sucCta) {
		this.sucCta = sucCta;
	}

	public String getNroCta() {
		return nroCta;
	}

	protected void setNroCta(String nroCta) {
		this.nroCta = nroCta;
	}

	public Set getCuentas() {
		return cuentas;
	}

	protected void setCuentas(Set cuentas) {
		this.cuentas = cuentas;
	}
	
	/**
	 * Selects the account in the given set that matches firmanteActual's branch, type and number.
	 * It adds that account to this signer's own set, wrapped in an OperatorAccounts with a null
	 * operator, only when firmanteTieneCuenta returns false. It throws if no account matches.
	 */
	protected void addCuenta(Set cuentas, Firmante firmanteActual) {
		OperatorAccounts oa = new OperatorAccounts();
		oa.setOperator(null);
		Account cuenta = BupUtils.seleccionarCuenta(cuentas,firmanteActual);
		if (!(BupUtils.firmanteTieneCuenta( cuentas, cuenta) ) ) {
			oa.setAccount(cuenta);
			this.cuentas.add(oa);
		}
	}
	
	/**
	 * Makes a shallow copy, so the clone shares the same cuentas set object as the original.
	 */
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
    }

	/**
	 * A non-Firmante argument throws ClassCastException. Fields compare as strings, so "10" sorts
	 * before "9".
	 */
	public int compareTo(Object object) {
		Firmante firmante = (Firmante) object;
		return new CompareToBuilder()
					            .append(tipoDoc, firmante.getTipoDoc())
					            .append(nroDoc, firmante.getNroDoc())
					            .append(emiDoc, firmante.getEmiDoc())
					            .toComparison();
	}
	
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		}

		if (obj == this) {
			return true;
		}

		// The exact class check means a subclass instance never equals a Firmante.
		if (obj.getClass()!=getClass()) {
			return false;
		}

		Firmante firmante = (Firmante)obj;

		return new EqualsBuilder()
					            .append(tipoDoc, firmante.tipoDoc)
					            .append(nroDoc, firmante.nroDoc)
					            .append(apellido, firmante.apellido)
					            .append(nombre, firmante.nombre)
					            .isEquals();
	}

	/**
	 * Hashes the same four fields that equals compares, so equal signers get equal hash codes.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
					            .append(tipoDoc)
					            .append(nroDoc)
					            .append(apellido)
					            .append(nombre)
					            .toHashCode();
	}
}
