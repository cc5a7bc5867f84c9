/*
 * Predicate that tests whether an associated account string of the form "X_Y" corresponds to the
 * stored operator account string.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import org.apache.commons.collections.Predicate;

class AltaXMLAdherenteEmpresaEJBClosure implements Predicate {

	final String cuentaOperador;
	final AltaXMLAdherenteEmpresaEJB altaXMLAdherenteEmpresaEJB;
	
	AltaXMLAdherenteEmpresaEJBClosure(AltaXMLAdherenteEmpresaEJB xmlAdherenteEmpresaEJB, String cuentaOperador)
	{
		this.altaXMLAdherenteEmpresaEJB = xmlAdherenteEmpresaEJB;
		this.cuentaOperador = cuentaOperador;
	}
		
	/* (non-Javadoc)
	 * @see org.apache.commons.collections.Predicate#evaluate(java.lang.Object)
	 */
	@Override
	public boolean evaluate(Object cuentaAsociada) {
		
		// An associated account with no underscore gives a one-element array, and reading index 1
		// below then throws ArrayIndexOutOfBoundsException.
		String[] cuentaAsociadaTipoCuenta = ((String)cuentaAsociada).split("_");
		
		// For example, with operator "123_CA": "123_CA" and "23_CA" match, because lastIndexOf
		// only needs the first part to occur somewhere in the string. "123_CC" does not match,
		// because the text after the last underscore differs.
		return (   cuentaOperador.lastIndexOf(cuentaAsociadaTipoCuenta[0]) != -1
				&& cuentaOperador.substring(cuentaOperador.lastIndexOf("_")+1).
								  equals(cuentaAsociadaTipoCuenta[1]));

	}

}
