/*
 * Copies one Domicilio into flat String fields at construction and passes the Domicilio's id up to
 * IdentificableTags. After that the copy does not follow later changes to the source. The setters
 * let each copied value be overwritten afterwards.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.address.Domicilio;

/**
 * Snapshot of an adherent's address, pointing at its province by business key.
 */
public class DomicilioAsXML extends IdentificableTags {

	private String calle;
	private String numero;
	private String piso;
	private String dpto;
	private String codigoPostal;
	private String localidad;
	/**
	 * Null when the Domicilio had no province; otherwise the province's businessPK, not the
	 * province object.
	 */
	private String provinciaBPK;
	private String pais;
	private String telefono;

	/**
	 * A null domicilio throws NullPointerException at getId() before any field is set.
	 */
	public DomicilioAsXML(Domicilio domicilio) {
		super(domicilio.getId());
		this.calle = domicilio.getCalle();
		this.numero = domicilio.getNumero();
		this.piso = domicilio.getPiso();
		this.dpto = domicilio.getDepartamento();
		this.codigoPostal = domicilio.getCodigoPostal();
		this.localidad = domicilio.getLocalidad();
		// The null check lets an address with no province pass instead of failing here. A province
		// whose getBusinessPK() returns null also leaves this field null.
		this.provinciaBPK = (domicilio.getProvincia() != null ? domicilio.getProvincia().getBusinessPK() : null);
		this.pais = domicilio.getPais();
		this.telefono = domicilio.getTelefono();
	}

	public String getCalle() {
		return calle;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getPiso() {
		return piso;
	}

	public void setPiso(String piso) {
		this.piso = piso;
	}

	public String getDpto() {
		return dpto;
	}

	public void setDpto(String dpto) {
		this.dpto = dpto;
	}

	public String getCodigoPostal() {
		return codigoPostal;
	}

	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	public String getProvinciaBPK() {
		return provinciaBPK;
	}

	public void setProvinciaBPK(String provinciaBPK) {
		this.provinciaBPK = provinciaBPK;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}
}
