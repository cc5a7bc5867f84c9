package coop.bancocredicoop.domain.general;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * DTO para filtrar cuentas
 * 
 */
public class FilterAccountDTO implements DataTransferObject {

	/**
	 * Every field is a nullable wrapper, so an unset filter arrives as null rather than false or
	 * zero, and readers of this DTO must tell null apart from an explicit value.
	 */
	Long operatorId;
	String componentCode;
	/**
	 * Null here is distinct from false; whoever reads this flag decides what an unset value means.
	 */
	Boolean filterReadable; // filtra solo las que el operador tiene regla de lecutra definida para la cuenta.
	Boolean filterWritable; // filtra solo las que el operador tiene regla de escritura definida para la cuenta.
	/**
	 * This only marks accounts and does not drop them, unlike the two filter flags above.
	 */
	Boolean markAccountsWithNoScheme; // marca las cuentas para las que el operador no tiene un regimen de autorizaciones definido.
	
	/**
	 * Tipo de moneda
	 */
	Long tipoMoneda;
	
	/**
	 * Tipo de cuenta
	 */
	String tipoCuenta;

	public Long getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(Long operatorId) {
		this.operatorId = operatorId;
	}

	public String getComponentCode() {
		return componentCode;
	}

	public void setComponentCode(String componentCode) {
		this.componentCode = componentCode;
	}

	public Boolean getFilterReadable() {
		return filterReadable;
	}

	public void setFilterReadable(Boolean filterReadable) {
		this.filterReadable = filterReadable;
	}

	public Boolean getFilterWritable() {
		return filterWritable;
	}

	public void setFilterWritable(Boolean filterWritable) {
		this.filterWritable = filterWritable;
	}

	public Boolean getMarkAccountsWithNoScheme() {
		return markAccountsWithNoScheme;
	}

	public void setMarkAccountsWithNoScheme(Boolean markAccountsWithNoScheme) {
		this.markAccountsWithNoScheme = markAccountsWithNoScheme;
	}

	public Long getTipoMoneda() {
		return tipoMoneda;
	}

	public void setTipoMoneda(Long tipoMoneda) {
		this.tipoMoneda = tipoMoneda;
	}

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}
	
	
}
