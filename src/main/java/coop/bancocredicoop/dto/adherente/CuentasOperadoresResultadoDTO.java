/*
 * Returns the outcome of a query for operator accounts: a collection of account entries, a list of
 * errors and an XML identifier. The account collection starts empty, while the errors list and
 * xmlId start as null.
 */
package coop.bancocredicoop.dto.adherente;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CuentasOperadoresResultadoDTO implements DataTransferObject {
	private Collection cuentasOperadores;

	private List errores;

	private String xmlId;

	public CuentasOperadoresResultadoDTO() {
		// Starting with an empty list lets callers add entries or iterate without a null check.
		// The setter can still replace it with null.
		this.cuentasOperadores = new ArrayList();
	}

	public Collection getCuentasOperadores() {
		return this.cuentasOperadores;
	}

	public void setCuentasOperadores(Collection cuentasOperadores) {
		this.cuentasOperadores = cuentasOperadores;
	}

	public List getErrores() {
		return this.errores;
	}

	public void setErrores(List errores) {
		this.errores = errores;
	}

	public String getXmlId() {
		return this.xmlId;
	}

	public void setXmlId(String xmlId) {
		this.xmlId = xmlId;
	}
}
