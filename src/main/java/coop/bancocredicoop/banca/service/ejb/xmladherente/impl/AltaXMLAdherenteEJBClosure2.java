/*
 * Predicate that returns true only when an OperadorAsXML entry has the same document type business
 * key, document number and issuing province business key as the stored Operador. Because equals is
 * called on the XML entry's values, a null in any of those three throws instead of returning
 * false.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.domain.adherente.Operador;

import coop.credicoop.cbank.domain.xmladherente.utils.OperadorAsXML;

import org.apache.commons.collections.Predicate;

class AltaXMLAdherenteEJBClosure2 implements Predicate {

	final Operador operador;
	final AltaXMLAdherenteEJB altaXMLAdherenteEJB;

	AltaXMLAdherenteEJBClosure2(AltaXMLAdherenteEJB altaXMLAdherenteEJB, Operador operador)
	{
		this.altaXMLAdherenteEJB = altaXMLAdherenteEJB;
		this.operador = operador;
	}
	
	@Override
	public boolean evaluate(Object objeto) {
		OperadorAsXML opAsXML = (OperadorAsXML) objeto;
		if(opAsXML.getTipoDocumentoBPK().equals(operador.getTipoDoc().getBusinessPK()) 
				&& opAsXML.getNumeroDocumento().equals(operador.getNroDoc())	
				&& opAsXML.getProvinciaEmisoraBPK().equals(operador.getProvinciaEmisora().getBusinessPK())) {			
			return true;
		}
		return false;
	}

}
