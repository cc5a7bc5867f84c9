/*
 * Predicate that accepts an Operador only when EsquemaFirmaServiceTemplate.isMismoOperador says it
 * is not the previous signer, who is identified by the stored document type, number and province
 * strings. Filtering a collection of candidates with it therefore drops that signer and keeps
 * every other operator.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.domain.adherente.Operador;

import coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl.EsquemaFirmaServiceTemplate;

import org.apache.commons.collections.Predicate;

class AltaXMLAdherenteEmpresaEJBClosure2 implements Predicate {

	final String tipoDocFirmanteAnterior;
	final String numDocFirmanteAnterior;
	final String pciaDocFirmanteAnterior;
	final AltaXMLAdherenteEmpresaEJB altaXMLAdherenteEmpresaEJB;

	AltaXMLAdherenteEmpresaEJBClosure2(AltaXMLAdherenteEmpresaEJB altaXMLAdherenteEmpresaEJB, String tipoDocFirmanteAnterior, String numDocFirmanteAnterior, String pciaDocFirmanteAnterior)
	{
		this.altaXMLAdherenteEmpresaEJB = altaXMLAdherenteEmpresaEJB;
		this.tipoDocFirmanteAnterior = tipoDocFirmanteAnterior; 
		this.numDocFirmanteAnterior = numDocFirmanteAnterior;
		this.pciaDocFirmanteAnterior = pciaDocFirmanteAnterior; 
	}
	
	@Override
	public boolean evaluate(Object posibleFirmanteNuevo) 
	{
		// The cast means that an element which is not an Operador throws ClassCastException rather
		// than being rejected.
		return !EsquemaFirmaServiceTemplate.isMismoOperador(
						(Operador)posibleFirmanteNuevo
						, tipoDocFirmanteAnterior
						, numDocFirmanteAnterior
						, pciaDocFirmanteAnterior);	
	}

}
