/*
 * Holds the data for an automatic company adherent registration: identifying document, the
 * account's bank, type, branch, number and opening date, a package, an optional promotion, an
 * insurance mail, sales fields and processing results. Beyond getters and setters, segmentoVenta
 * is trimmed on the way in and out. findStatelessAttributes uses reflection to report a field
 * still null, treating every instance field as required except the four names in
 * skippingAttributes; id is not among them, so a null id counts like any other field.
 */
package com.dorberio.cbank.domain.adherente;

import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.bank.Bank;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.component.contract.Promotion;

import coop.bancocredicoop.common.data.Persistible;
import coop.credicoop.banca.domain.location.Province;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Clase persistente que representa las altas automaticas de adherentes Empresas.
 */
public class AltaAutomaticaAdherenteEmpresa implements Serializable, Persistible {

	private Long id;

	/* datos de identificacion */

	/**
	 * Tipo de documento del adherente
	 */
	private TipoDocumento tipoDocumento;

	/**
	 * Numero de documento del adherente
	 */
	private String numeroDocumento;

	/**
	 * Provincia que emitio el documento
	 */
	private Province emisorDocumento;

	/* datos de banca */

	/**
	 * Banco de la cuenta
	 */
	private Bank bancoCuenta;

	/**
	 * Tipo de cuenta
	 */
	private AccountTypeEquivalence tipoCuenta;

	/**
	 * Sucursal de la cuenta
	 * 
	 * @see Sucursal
	 */
	private Sucursal sucursalCuenta;

	/**
	 * Numero de la cuenta
	 */
	private String numeroCuenta;

	/**
	 * Fecha de alta de la cuenta.
	 */

	private Date fechaAltaCuenta;

	/**
	 * Not in skippingAttributes, so findStatelessAttributes reports a missing package as a gap.
	 */
	private com.dorberio.cbank.domain.component.Package paqueteBanca;

	/**
	 * Campania opcional ligada al alta de la cuenta
	 */
	private Promotion campania;

	/* datos de mailing */

	/**
	 * Mail para el servicio de Seguro
	 */
	private String emailSeguro;

	/* conjunto de datos comerciales */

	private String segmentoVenta;
	private String canalVenta;
	private String vendedor;

	private Date fechaProcesoAlta;

	private String msgProcesoAlta;

	private String idAdhMF;

	/**
	 * Names of fields that findStatelessAttributes ignores even when null; they are matched
	 * exactly and case-sensitively against declared field names, so renaming one of these fields
	 * without updating the set makes it count as required.
	 */
	private static final Set<String> skippingAttributes = new HashSet<String>();

	static {
		skippingAttributes.add("campania");
		skippingAttributes.add("fechaProcesoAlta");
		skippingAttributes.add("msgProcesoAlta");
		skippingAttributes.add("idAdhMF");
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TipoDocumento getTipoDocumento() {
		return this.tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getNumeroDocumento() {
		return this.numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Province getEmisorDocumento() {
		return this.emisorDocumento;
	}

	public void setEmisorDocumento(Province emisorDocumento) {
		this.emisorDocumento = emisorDocumento;
	}

	public AccountTypeEquivalence getTipoCuenta() {
		return this.tipoCuenta;
	}

	public void setTipoCuenta(AccountTypeEquivalence tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	public Sucursal getSucursalCuenta() {
		return this.sucursalCuenta;
	}

	public void setSucursalCuenta(Sucursal sucursalCuenta) {
		this.sucursalCuenta = sucursalCuenta;
	}

	public String getNumeroCuenta() {
		return this.numeroCuenta;
	}

	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	public Date getFechaAltaCuenta() {
		return this.fechaAltaCuenta;
	}

	public void setFechaAltaCuenta(Date fechaAltaCuenta) {
		this.fechaAltaCuenta = fechaAltaCuenta;
	}

	public com.dorberio.cbank.domain.component.Package getPaqueteBanca() {
		return this.paqueteBanca;
	}

	public void setPaqueteBanca(com.dorberio.cbank.domain.component.Package paqBanca) {
		this.paqueteBanca = paqBanca;
	}

	public Promotion getCampania() {
		return this.campania;
	}

	public void setCampania(Promotion campania) {
		this.campania = campania;
	}

	public String getIdAdhMF() {
		return idAdhMF;
	}

	public void setIdAdhMF(String idAdhMF) {
		this.idAdhMF = idAdhMF;
	}

	public String getEmailSeguro() {
		return emailSeguro;
	}

	public void setEmailSeguro(String emailSeguro) {
		this.emailSeguro = emailSeguro;
	}

	public String getSegmentoVenta() {
		// With trimming on both set and get, " A1 " comes back as "A1"; null passes through
		// unchanged.
		if (segmentoVenta != null) {
			return segmentoVenta.trim();
		}
		return segmentoVenta;
	}

	public void setSegmentoVenta(String segmentoVenta) {
		// Stored trimmed, so an all-blank value becomes an empty string, which is non-null and
		// therefore still counts as set for findStatelessAttributes.
		if (segmentoVenta != null) {
			this.segmentoVenta = segmentoVenta.trim();
		}
		else {
			this.segmentoVenta = segmentoVenta;
		}
	}

	public String getCanalVenta() {
		return canalVenta;
	}

	public void setCanalVenta(String canalVenta) {
		this.canalVenta = canalVenta;
	}

	public String getVendedor() {
		return vendedor;
	}

	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}

	public Date getFechaProcesoAlta() {
		return this.fechaProcesoAlta;
	}

	public void setFechaProcesoAlta(Date fechaProcesAlta) {
		this.fechaProcesoAlta = fechaProcesAlta;
	}

	public String getMsgProcesoAlta() {
		return this.msgProcesoAlta;
	}

	public void setMsgProcesoAlta(String msgProcesAlta) {
		this.msgProcesoAlta = msgProcesAlta;
	}

	public Bank getBancoCuenta() {
		return bancoCuenta;
	}

	public void setBancoCuenta(Bank bancoCuenta) {
		this.bancoCuenta = bancoCuenta;
	}

	/**
	 * Devuelve el nombre del primer atributo nulo que no este en la lista de
	 * atributos omitidos, o una cadena vacia si no hay ninguno.
	 */
	public String findStatelessAttributes() throws IllegalArgumentException, IllegalAccessException {
		String fieldName = "";
		Class cls = this.getClass();
		Field[] attributes = cls.getDeclaredFields();
		for (Field f : attributes) {
			// The fields are private, so without setAccessible the get below would throw
			// IllegalAccessException.
			f.setAccessible(true);
			// Static fields such as skippingAttributes and serialVersionUID are read too, but they
			// are never null, so they are never reported. Example: with every field set except
			// vendedor and campania, campania is skipped and "vendedor" is returned. When several
			// fields are null only one name comes back, the first in the order getDeclaredFields
			// lists them.
			if (f.get(this) == null && !skipField(f.getName())) {
				return f.getName();
			}
		}
		return fieldName;
	}

	/**
	 * Exact, case-sensitive comparison of the name with each skip entry; returns false for any
	 * name not in the set.
	 */
	private static boolean skipField(String fieldName) {
		for (String skippingAttribute : skippingAttributes) {
			if (fieldName.equals(skippingAttribute)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Kept fixed so serialized instances keep matching this class; changing it makes previously
	 * serialized forms unreadable.
	 */
	private static final long serialVersionUID = 8201145219978471502L;

}
