/*
 * Persistible link between an Operador and an Account that records read, write and signatory
 * permissions, an enabled flag, an optional expiration date and a schema composition string. It
 * converts to and from a string-keyed HashMap and to an OperadorCuentaDTO. Its flags and dates are
 * what the OperatorAccountsPredicateFactory predicates test.
 */
package com.dorberio.cbank.domain.product.cuentas;

import com.dorberio.cbank.domain.adherente.Operador;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.dto.cuentas.OperadorCuentaDTO;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang.builder.EqualsBuilder;

public class OperatorAccounts implements Serializable, Persistible {
	private Long id;
	private Account account;
	private Operador operator;
	private Boolean isReadable;
	private Boolean isWritable;
	private Boolean isSignatory;
	private Boolean enabled;
	private Date expirationDate;
	private String schemaComposition;

	public OperatorAccounts() {
	}

	/**
	 * Reads only the id and the four flags, each through Boolean.valueOf on its string form, so
	 * anything other than "true" in any letter case becomes false. The account, operator,
	 * expiration date and composition stay null, and every key except "id" must be present.
	 */
	public OperatorAccounts(HashMap data) {
		if (data.get("id") != null)
			this.id = Long.decode(data.get("id").toString());
		this.enabled = Boolean.valueOf(data.get("enabled").toString());
		this.isReadable = Boolean.valueOf(data.get("isReadable").toString());
		this.isWritable = Boolean.valueOf(data.get("isWritable").toString());
		this.isSignatory = Boolean.valueOf(data.get("isSignatory").toString());

	}

	/**
	 * Needs the id and all four flags non-null. The account is nested as its own map under
	 * "cuenta", and the expiration date is written as dd/MM/yyyy only when set. The HashMap
	 * constructor reads back neither of them.
	 */
	public HashMap toHashMap() {
		HashMap h = new HashMap();
		h.put("id", this.id.toString());
		h.put("enabled", this.enabled.toString());
		h.put("isReadable", this.isReadable.toString());
		h.put("isWritable", this.isWritable.toString());
		h.put("isSignatory", this.isSignatory.toString());
		if (this.account != null)
			h.put("cuenta", this.account.toHashMap());
		if (this.expirationDate != null) {
			h.put("expirationDate", DateUtils.getDateTimeFormat(this.expirationDate, "dd/MM/yyyy"));
		}
		return h;
	}

	/**
	 * The account and operator are converted only when present and are left null otherwise.
	 */
	public OperadorCuentaDTO toDTO() {

		OperadorCuentaDTO operadorCTADTO = new OperadorCuentaDTO();

		operadorCTADTO.setId(this.id);
		operadorCTADTO.setAccount(this.account != null ? this.account.toDTO() : null);
		operadorCTADTO.setOperator(this.operator != null ? this.operator.toDTO() : null);
		operadorCTADTO.setIsReadable(this.isReadable);
		operadorCTADTO.setIsWritable(this.isWritable);
		operadorCTADTO.setIsSignatory(this.isSignatory);
		operadorCTADTO.setEnabled(this.enabled);
		operadorCTADTO.setExpirationDate(this.expirationDate);
		operadorCTADTO.setSchemaComposition(this.schemaComposition);

		return operadorCTADTO;
	}

	public Boolean getIsReadable() {
		return this.isReadable;
	}

	public Boolean getIsWritable() {
		return this.isWritable;
	}

	public void setIsReadable(Boolean isReadable) {
		this.isReadable = isReadable;
	}

	public void setIsWritable(Boolean isWritable) {
		this.isWritable = isWritable;
	}

	public Account getAccount() {
		return this.account;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public Date getExpirationDate() {
		return this.expirationDate;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getIsSignatory() {
		return isSignatory;
	}

	public void setIsSignatory(Boolean isSignatory) {
		this.isSignatory = isSignatory;
	}

	public String getSchemaComposition() {
		return schemaComposition;
	}

	public void setSchemaComposition(String schemaComposition) {
		this.schemaComposition = schemaComposition;
	}

	public Operador getOperator() {
		return operator;
	}

	public void setOperator(Operador operator) {
		this.operator = operator;
	}

	/**
	 * After the null, identity and exact-class checks, it combines the inherited equals result
	 * with equality of the linked accounts through EqualsBuilder.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (obj.getClass() != getClass()) {
			return false;
		}
		OperatorAccounts oac = (OperatorAccounts) obj;
		return new EqualsBuilder()
				.appendSuper(super.equals(obj))
				.append(account, oac.account)
				.isEquals();
	}
}
