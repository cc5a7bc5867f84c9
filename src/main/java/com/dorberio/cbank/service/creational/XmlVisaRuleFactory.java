/*
 * Extends the rule factory with one method for each further Digester rule set; each returns a
 * Rules object whose contents the implementation decides.
 */
package com.dorberio.cbank.service.creational;

import org.apache.commons.digester.Rules;

public interface XmlVisaRuleFactory extends XmlRuleFactory {

	public Rules createConsultaUltimosMovimientos();

	public Rules createConsultaEstablecimientos();
	public Rules createUltimos12Meses();
	public Rules createResumenCuenta();
	public Rules createAutomaticDebit();
	public Rules createConsolidatedPosition();
	public Rules createPendingInstalment();

	public Rules createAuthorization();

	public Rules createLoginSession();
}
