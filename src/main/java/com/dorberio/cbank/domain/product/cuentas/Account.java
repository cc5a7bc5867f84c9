/*
 * Persistible bank account identified by bank, sucursal, number and type, also carrying currency,
 * signature schemes, contract components and display text. It converts to and from a string-keyed
 * HashMap and to a CuentaDTO, and builds formatted account numbers from its identity fields. Those
 * four identity fields are what equals(Account), the operator-account predicates and
 * AccountComparator compare. The scheme and component sets start out null and are created on the
 * first add call.
 */
package com.dorberio.cbank.domain.product.cuentas;

import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.utils.AccountUtils;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.cuentas.CuentaDTO;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.Predicate;

@SuppressWarnings({"unchecked"})
public class Account implements Persistible {
	private Long id;
	private String sucursal;
	private String bank;
	private String number;
	private String description;
	private String shortDescription;
	private String type;
	private Currency currency;
	// A null value here is what the operator-account predicates require before treating a link as
	// available.
	private Date active;
	private Boolean linked;
	private Short priorityOrder;
	private Set signatureSchemes;
	private Short minOperatorsInSchema;
	private Set components;
	private Short cuentaEmpleado;
	private Collection signatureOperatorsCollection;

	public Account() {
	}

	// Builds an account from a map that uses the same keys toHashMap writes, reading the bank from
	// "banco". Only "id" may be absent; every other key must be present and non-null, or toString
	// throws. The id goes through Long.decode, so "0x1F" becomes 31 and a value with a leading
	// zero is read as octal.
	public Account(Map data) {
		if (data.get("id") != null)
			this.id = Long.decode(data.get("id").toString());
		this.sucursal = data.get("sucursal").toString();
		this.number = (data.get("number")).toString();
		this.description = data.get("description").toString();
		this.shortDescription = data.get("shortDescription").toString();
		this.bank = data.get("banco").toString();
		this.type = data.get("type").toString();
	}

	// Requires a non-null id, plus non-null bank, sucursal and number for the formatted entries.
	// The currency keys are added only when a currency is set, and shortDescription is written as
	// "" when it is null.
	public HashMap toHashMap() {
		HashMap result = new HashMap();
		result.put("id", this.id.toString());
		result.put("number", this.number);
		result.put("sucursal", this.sucursal);
		result.put("banco", this.bank);
		result.put("description", this.description);
		result.put("shortDescription", this.shortDescription == null ? "" : this.shortDescription);
		result.put("type", this.type);
		result.put("accountNumber", this.getNumeroCuenta());
		result.put("accountNumberShortDesc", this.getNumeroCuentaShortDesc());
		if (this.currency != null) {
			result.put("moneda", getCurrency().getId());
			result.put("symbol", getCurrency().getSymbol());
		}
		result.put("nroCuentaASSET", getNroCuentaASSET());

		return result;
	}

	// Copies the scalar fields but not the schemes, components or signature operators. A currency
	// must be set, because its toDTO is called unconditionally.
	public CuentaDTO toDTO() {

		CuentaDTO cuentaDTO = new CuentaDTO();

		cuentaDTO.setId(this.id);
		cuentaDTO.setSucursal(this.sucursal);
		cuentaDTO.setBank(this.bank);
		cuentaDTO.setNumber(this.number);
		cuentaDTO.setDescription(this.description);
		cuentaDTO.setShortDescription(this.shortDescription);
		cuentaDTO.setType(this.type);
		cuentaDTO.setActive(this.active);
		cuentaDTO.setLinked(this.linked);
		cuentaDTO.setPriorityOrder(this.priorityOrder);
		cuentaDTO.setMinOperatorsInSchema(this.minOperatorsInSchema);
		cuentaDTO.setCuentaEmpleado(this.cuentaEmpleado);
		cuentaDTO.setMoneda(this.currency.toDTO());

		return cuentaDTO;
	}

	public String getBank() {
		return bank;
	}

	public Currency getCurrency() {
		return currency;
	}

	public String getDescription() {
		return description;
	}

	public Long getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getSucursal() {
		return sucursal;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	public Date getActive() {
		return active;
	}

	public void setActive(Date active) {
		this.active = active;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Boolean getLinked() {
		return linked;
	}

	public void setLinked(Boolean linked) {
		this.linked = linked;
	}

	public Short getPriorityOrder() {
		return priorityOrder;
	}

	public Set getSignatureSchemes() {
		return signatureSchemes;
	}

	// Returns a new set holding the schemes the criteria accepts. It returns null, not an empty
	// set, when no schemes were ever set.
	public Set findSignatureSchemes(Predicate criteria) {
		return this.signatureSchemes != null ? CollectionFactory.<SignatureScheme>asSet(CollectionUtils.select(this.signatureSchemes, criteria)) : null;
	}

	public void setPriorityOrder(Short priorityOrder) {
		this.priorityOrder = priorityOrder;
	}

	public void setSignatureSchemes(Set sigantureSchemes) {
		this.signatureSchemes = sigantureSchemes;
	}

	// Creates the set lazily, so an account built without schemes can still receive them.
	public void addSignatureScheme(SignatureScheme sigantureScheme) {
		if (signatureSchemes == null) {
			signatureSchemes = CollectionFactory.createSet();
		}
		signatureSchemes.add(sigantureScheme);
	}

	public Short getMinOperatorsInSchema() {
		return minOperatorsInSchema;
	}

	public void setMinOperatorsInSchema(Short minOperatorsInSchema) {
		this.minOperatorsInSchema = minOperatorsInSchema;
	}

	// Left-pads bank and sucursal to three characters and number to seven, then splits the
	// number's last character off with a slash. Example: bank "191", sucursal "5" and number
	// "12345" give "191-005-001234/5". Longer values are kept as they are, and all three fields
	// must be non-null. AccountBuilder.withNumeroCuenta parses this format back.
	public String getNumeroCuenta() {
		String b = this.bank;
		String s = this.sucursal;
		String c = this.number;
		String ret;
		while (b.length() < 3) b = "0" + b;
		while (s.length() < 3) s = "0" + s;
		while (c.length() < 7) c = "0" + c;
		ret = b + "-" + s + "-" + c.substring(0, c.length() - 1) + "/" + c.charAt(c.length() - 1);
		return ret;
	}

	public String getNumeroCuentaShortDesc() {
		return getShortDescription() + " " + getNumeroCuenta();
	}

	// Plain concatenation with no padding or separators; for example, "191", "5" and "12345" give
	// "191512345".
	public String getNroCuentaASSET() {
		return getBank() + getSucursal() + getNumber();
	}

	// Prefixes sucursal and number with the value that AccountUtils.TIPO_CTA_BI_CRECER maps this
	// account's type to.
	public String getCuentaCRECER() {
		return AccountUtils.TIPO_CTA_BI_CRECER.get(this.type.toString()) + getSucursal() + getNumber();
	}

	public Set getComponents() {
		return this.components;
	}

	// Stops at the first component whose package component's component id equals the given id, and
	// returns false when no components are set. Every element must be a ContractComponent.
	public boolean containsComponent(Long componentId) {
		boolean itIsContained = false;
		if (components != null) {
			for (Iterator componentsIterator = components.iterator(); !itIsContained && componentsIterator.hasNext();) {
				ContractComponent cmp = (ContractComponent) componentsIterator.next();
				if (cmp.getPackageComponent().getComponent().getId().equals(componentId))
					itIsContained = true;
			}
		}
		return itIsContained;
	}

	public void setComponents(Set components) {
		this.components = components;
	}

	public void addComponent(ContractComponent component) {
		if (components == null) {
			components = CollectionFactory.createSet();
		}
		components.add(component);
	}

	// The parameter type is Account, so this overloads Object.equals rather than overriding it,
	// and hash-based collections and List.contains still compare by identity. It compares the same
	// four fields as makeHasAccount.
	public boolean equals(Account account) {
		boolean isEquals = false;
		if ((this.bank.equals(account.getBank()) && (this.sucursal.equals(account.getSucursal())) && (this.number.equals(account.getNumber())) && (this.type.equals(account.getType())))) {
			isEquals = true;
		}

		return isEquals;
	}

	public Collection getSignatureOperatorsCollection() {
		return this.signatureOperatorsCollection;
	}

	public void setSignatureOperatorsCollection(Collection signatureOperatorsSet) {
		this.signatureOperatorsCollection = signatureOperatorsSet;
	}

	public String getDatosPrincipales() {
		return "Sucursal: [" + this.sucursal + "] - Tipo: [" + this.type + "] - Numero: [" + this.number + "]";
	}

	// True only for the type strings "0" or "9"; the type must be non-null.
	public boolean isCuentaCorriente() {
		return (getType().equals(new Integer(0).toString()) || getType().equals(new Integer(9).toString()));
	}

	// True only for the type strings "0" or "1".
	public boolean isCuentaDebitoPesos() {
		return (getType().equals(new Integer(0).toString()) || getType().equals(new Integer(1).toString()));
	}

	// These currency checks compare the currency's business key with the PKConstants ids, and they
	// throw if no currency is set.
	public boolean isMonedaDolar() {
		return (PKConstants.MONEDA_DOLAR_BUSINESS_ID.equals(getCurrency().getBusinessPK()));
	}

	public boolean isMonedaPeso() {
		return (PKConstants.MONEDA_PESO_BUSINESS_ID.equals(getCurrency().getBusinessPK()));
	}

	public boolean isMonedaEuro() {
		return (PKConstants.MONEDA_EURO_BUSINESS_ID.equals(getCurrency().getBusinessPK()));
	}


	public Short getCuentaEmpleado() {
		return cuentaEmpleado;
	}

	public void setCuentaEmpleado(Short cuentaEmpleado) {
		this.cuentaEmpleado = cuentaEmpleado;
	}

	// Returns the last scheme in the set that equals the given one, or null if none does. The loop
	// never stops early, and it needs a non-null scheme set.
	public SignatureScheme buscarEsquemaFirma(SignatureScheme esquemaFirma) {
		SignatureScheme esquema = null;

		for (SignatureScheme esquemaCuenta : (Set<SignatureScheme>) this.getSignatureSchemes()) {
			if (esquemaCuenta.equals(esquemaFirma)) {
				esquema = esquemaCuenta;
			}
		}

		return esquema;
	}
}
