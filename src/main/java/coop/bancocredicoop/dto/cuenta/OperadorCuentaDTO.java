/*
 * Links one operator to one account through a CuentaDTO and an OperadorDTO. It also holds read,
 * write and signatory flags, an enabled flag, an expiration date and a schema composition string.
 */
package coop.bancocredicoop.dto.cuenta;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.dto.operador.OperadorDTO;

import java.util.Date;

/**
 * An operator's rights on an account.
 */
public class OperadorCuentaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long id;
	private CuentaDTO account;
	private OperadorDTO operator;
	/**
	 * Boxed Boolean, so each flag has three states: true, false, or null when unset. Testing a
	 * null flag directly in an if unboxes it and throws NullPointerException, while
	 * Boolean.TRUE.equals(flag) treats null as false.
	 */
	private Boolean isReadable;
	private Boolean isWritable;
	private Boolean isSignatory;
	private Boolean enabled;
	/**
	 * A mutable Date returned as stored; null leaves it unset.
	 */
	private Date expirationDate;
	/**
	 * Free text stored as given; nothing here parses it.
	 */
	private String schemaComposition;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public CuentaDTO getAccount() {
		return account;
	}

	public void setAccount(CuentaDTO account) {
		this.account = account;
	}

	public OperadorDTO getOperator() {
		return operator;
	}

	public void setOperator(OperadorDTO operator) {
		this.operator = operator;
	}

	public Boolean getIsReadable() {
		return isReadable;
	}

	public void setIsReadable(Boolean isReadable) {
		this.isReadable = isReadable;
	}

	public Boolean getIsWritable() {
		return isWritable;
	}

	public void setIsWritable(Boolean isWritable) {
		this.isWritable = isWritable;
	}

	public Boolean getIsSignatory() {
		return isSignatory;
	}

	public void setIsSignatory(Boolean isSignatory) {
		this.isSignatory = isSignatory;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getSchemaComposition() {
		return schemaComposition;
	}

	public void setSchemaComposition(String schemaComposition) {
		this.schemaComposition = schemaComposition;
	}
}
